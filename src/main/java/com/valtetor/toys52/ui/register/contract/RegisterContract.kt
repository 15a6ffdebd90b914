/*
 * Declares the three registration roles: the view receives the result, the model builds the
 * request, and the presenter joins them when sign-up is triggered.
 */
package com.valtetor.toys52.ui.register.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.RegisterResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

/**
 * 用户注册
 */
interface RegisterContract {

    interface IView : BaseView {
        //注册结果
        fun onRegisterResult(bean: RegisterResponseBean?)
    }

    interface IModel {
        //注册
        fun requestRegister(telNo: String, userPwd: String, verifyCode: String): Observable<BaseBean<RegisterResponseBean>>
    }

    interface IPresenter {
        //注册
        fun onSignUp(telNo: String, userPwd: String, verifyCode: String)
    }
}
