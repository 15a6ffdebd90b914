/*
 * Runs the head-picture update. It asks the model for the request stream, turns the BaseBean
 * stream into a stream of the response bean with RxHttpReponseCompat for the current activity, and
 * subscribes with a ProgressSubcriber that hands each result to the view.
 */
package com.valtetor.toys52.ui.tabMine.setting.presenter

import com.valtetor.toys52.bean.responsebean.EditUserHeadPicResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.EditHeadPicContract

class EditUserHeadPicPresenter(view: EditHeadPicContract.IView, model: EditHeadPicContract.IModel) :
    BasePresenter<EditHeadPicContract.IView, EditHeadPicContract.IModel>(view, model),
    EditHeadPicContract.IPresenter {
    override fun updateUserImage(imageUrl: String) {
        // Returns early when there is no context. After that, the context must be a BaseActivity
        // and the view must be non-null, or the cast and view!! throw.
        val context = context ?: return
        model?.updateUserImage2(imageUrl)
            ?.compose(RxHttpReponseCompat
                .instance
                .compatResult(context as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<EditUserHeadPicResponseBean>(context, view!!) {
                override fun onNext(responseBean: EditUserHeadPicResponseBean) {
                    view?.showUpdatedHeadPic(responseBean)
                }
            })
    }
}
