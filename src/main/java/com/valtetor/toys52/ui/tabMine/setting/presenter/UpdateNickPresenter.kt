/*
 * Runs the nickname update. The model's BaseBean stream is unwrapped by compatResult for the
 * current activity and subscribed with a ProgressSubcriber, which hands the response bean to the
 * view.
 */
package com.valtetor.toys52.ui.tabMine.setting.presenter

import com.valtetor.toys52.bean.responsebean.UpdateUserNickResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.UpdateNickContract

class UpdateNickPresenter(view: UpdateNickContract.IView, model: UpdateNickContract.IModel) : BasePresenter<UpdateNickContract.IView, UpdateNickContract.IModel>(view, model),
    UpdateNickContract.IPresenter {
    override fun updateUserNick(nick: String) {
        // Nothing is sent without a context. The subscribe step needs a non-null view because of
        // view!!, and the cast needs the context to be a BaseActivity.
        val context = context ?: return
        model?.updateUserNick2(nick)
            ?.compose(RxHttpReponseCompat
                .instance
                .compatResult(context as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<UpdateUserNickResponseBean>(context, view!!) {
                override fun onNext(responseBean: UpdateUserNickResponseBean) {
                    view?.showUpdatedNick(responseBean)
                }

            })
    }
}
