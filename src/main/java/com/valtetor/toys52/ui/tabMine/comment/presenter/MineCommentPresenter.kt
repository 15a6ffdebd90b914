/*
 * Drives the comment screens. Each method asks the model for an Observable, passes it through
 * RxHttpReponseCompat with the current context cast to BaseActivity, and subscribes with a
 * ProgressSubcriber bound to that context and view. onNext hands the list data, or a delete
 * notice, to the view. Nothing is requested when context is null, and the cast throws unless the
 * context is a BaseActivity.
 */
package com.valtetor.toys52.ui.tabMine.comment.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.comment.contract.MineCommentContract

class MineCommentPresenter(view: MineCommentContract.IView, model: MineCommentContract.IModel)
    : BasePresenter<MineCommentContract.IView, MineCommentContract.IModel>(view, model),
        MineCommentContract.IPresenter {

    override fun getReceivedComments(page:Int,pageSize: Int) {
        // view!! throws if the view is already null while the context is still set.
        context?.let { c ->
            model?.requestReceivedComments(page,pageSize)?.compose(RxHttpReponseCompat.compatListResult<DetailCommentResponseBean>(c as BaseActivity))?.subscribe(object : ProgressSubcriber<Any>(c, view!!) {
                override fun onNext(o: Any) {
                    // The subscriber is typed Any, so the item is cast back to the list wrapper;
                    // any other type throws ClassCastException.
                    handleReceivedComments(o as BaseBeanList<DetailCommentResponseBean>)
                }

                fun handleReceivedComments(beanList : BaseBeanList<DetailCommentResponseBean>) {
                // data is passed on as is, and the view's parameter accepts null.
                view?.showReceivedComments(beanList.data)
                }

            })
        }
    }


    override fun getSentComments(page:Int,pageSize: Int) {
        context?.let { c ->
            model?.requestSentComments(page,pageSize)?.compose(RxHttpReponseCompat.compatListResult<DetailCommentResponseBean>(c as BaseActivity))?.subscribe(object : ProgressSubcriber<Any>(c, view!!) {
                override fun onNext(o: Any) {
                    handleSentComments(o as BaseBeanList<DetailCommentResponseBean>)
                }

                fun handleSentComments(beanList : BaseBeanList<DetailCommentResponseBean>) {
                view?.showSentComments(beanList.data)
                }

            })
        }
    }

    /**
     * On success only onDeleteSuccess is called; any refresh of the list is left to the view.
     */
    override fun deleteComment(id : Int) {
        context?.let { c ->
            model?.deleteComment2(id)?.compose(RxHttpReponseCompat.compatNoDataResult(c as BaseActivity))?.subscribe(object : ProgressSubcriber<Any>(c, view!!) {
                override fun onNext(beanList: Any) {
                    // The emitted value is ignored, and reaching onNext counts as a successful
                    // delete.
                    view?.onDeleteSuccess()
                }

            })
        }
    }
}
