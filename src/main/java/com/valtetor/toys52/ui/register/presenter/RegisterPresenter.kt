/*
 * Runs registration. onSignUp asks the model for the request observable, applies the shared
 * response transformer and subscribes with a ProgressSubcriber. A response bean that reaches
 * onNext is passed to the view's onRegisterResult.
 */
package com.valtetor.toys52.ui.register.presenter

import com.valtetor.toys52.bean.responsebean.RegisterResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.register.contract.RegisterContract

/**
 * 注册Presenter
 */
class RegisterPresenter(view: RegisterContract.IView, model: RegisterContract.IModel)
    : BasePresenter<RegisterContract.IView, RegisterContract.IModel>(view, model), RegisterContract.IPresenter {

    override fun onSignUp(telNo: String, userPwd: String, verifyCode: String) {
        // Without a context nothing is requested, and the context is cast to BaseActivity for the
        // transformer.
        context?.let {
            model?.requestRegister(telNo, userPwd, verifyCode)
                ?.compose(RxHttpReponseCompat.instance.responseTransformer(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<RegisterResponseBean>(it, view!!) {
                    override fun onNext(bean: RegisterResponseBean) {
                        // The labelled this reaches the presenter's view, not a member of the
                        // anonymous subscriber.
                        this@RegisterPresenter.view?.onRegisterResult(bean)
                    }
                })
        }
    }
}
