/*
 * Loads one page of received likes and hands it to the view. loadLikes takes the page Observable
 * from the model, applies RxHttpReponseCompat's list transformer bound to the hosting activity,
 * and subscribes with a ProgressSubcriber that forwards each emitted list to showLikes.
 */
package com.valtetor.toys52.ui.tabMine.like.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.like.contract.ReceiveLikeContract

class ReceiveLikePresenter(view: ReceiveLikeContract.IView, model: ReceiveLikeContract.IModel) : BasePresenter<ReceiveLikeContract.IView, ReceiveLikeContract.IModel>(view, model), ReceiveLikeContract.IPresenter {
    override fun loadLikes(page: Int, size: Int) {
        // If either context or model is null, nothing is requested and the view gets no callback.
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
