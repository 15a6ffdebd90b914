/*
 * Loads one page of sent likes for the view. The model's Observable goes through
 * RxHttpReponseCompat's list transformer for the hosting activity, and a ProgressSubcriber passes
 * each emitted list to showLikes.
 */
package com.valtetor.toys52.ui.tabMine.like.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.like.contract.SendLikeContract

class SendLikePresenter(view: SendLikeContract.IView, model: SendLikeContract.IModel) : BasePresenter<SendLikeContract.IView, SendLikeContract.IModel>(view, model), SendLikeContract.IPresenter {
    override fun loadLikes(page: Int, size: Int) {
        // A null context or model skips the request silently, with no callback to the view.
        context?.let { context ->
            model?.let { model ->
                model.requestLikes(page, size)?.compose(
                        RxHttpReponseCompat.compatResultWithList((context as BaseActivity)))
                        ?.subscribe(object : ProgressSubcriber<BaseBeanList<MsgLikeResponseBean>>(context, view!!) {
                            override fun onNext(beanList: BaseBeanList<MsgLikeResponseBean>) {
                                view?.showLikes(beanList.data)
                            }
                        })
            }
        }
    }
}
