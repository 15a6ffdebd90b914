/*
 * Sends a mobile number and verification code through the model and, when a
 * SendVertifyCodeResponseBean arrives, tells the view that verification succeeded. The request
 * passes through RxHttpReponseCompat.compatResult, bound to the current activity, and is consumed
 * by a ProgressSubcriber built with the same context and view.
 */
package com.valtetor.toys52.ui.tabMine.setting.presenter

import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.UserVertifyContract

class UserVertifyPresenter(view: UserVertifyContract.IView, model: UserVertifyContract.IModel) : BasePresenter<UserVertifyContract.IView, UserVertifyContract.IModel?>(view, model), UserVertifyContract.IPresenter {

    override fun verifiedUserInfo(mobile: String, verify_code: String) {
        // Returns early without a context; when present it must be a BaseActivity for the cast
        // below.
        val context = context ?: return
        model ?: return
        model?.verifiedUserInfo2(mobile, verify_code)?.compose(RxHttpReponseCompat.compatResult(context as BaseActivity))?.subscribe(object : ProgressSubcriber<SendVertifyCodeResponseBean>(context, view!!) {
            override fun onNext(responseBean: SendVertifyCodeResponseBean) {
                // No field of the response is read; its arrival alone signals success.
                this@UserVertifyPresenter.view?.onVerifySucceeded()
            }
        })
    }
}
