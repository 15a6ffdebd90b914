/*
 * Runs the password-change request. changePwd gets the Observable from the model, composes it
 * through compatResult for the current activity, and subscribes with a ProgressSubcriber whose
 * onNext forwards the response bean to the view. Nothing happens when context or model is null.
 */
package com.valtetor.toys52.ui.login.presenter

import com.valtetor.toys52.bean.responsebean.ChangePwdResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.login.contract.ChangePwdContract

class ChangePwdPresenter(view: ChangePwdContract.IView, model: ChangePwdContract.IModel)
    : BasePresenter<ChangePwdContract.IView, ChangePwdContract.IModel>(view, model), ChangePwdContract.IPresenter {

    override fun changePwd(userId: String, userPwd: String, verifyCode: String) {
        // The context must be a BaseActivity and view must be non-null here, or the cast or view!!
        // throws before the request is subscribed.
        context?.apply {
            model?.changePwd2(userId, userPwd, verifyCode)
                    ?.compose(RxHttpReponseCompat.compatResult(this as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<ChangePwdResponseBean>(this, view!!) {
                        override fun onNext(t: ChangePwdResponseBean) = handleChangePwdResponse(t)
                    })
        }
    }

    private fun handleChangePwdResponse(responseBean: ChangePwdResponseBean) {
        view?.apply {
            showChangePwdResult(responseBean)
        }
    }
}
