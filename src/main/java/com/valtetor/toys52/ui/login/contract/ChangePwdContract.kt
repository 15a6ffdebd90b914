/*
 * Declares the password-change contract: the presenter takes the user id, the new password and a
 * verification code, the model returns an Observable of the wrapped response, and the view gets
 * the response bean.
 */
package com.valtetor.toys52.ui.login.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.ChangePwdResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface ChangePwdContract {

    interface IView : BaseView {

        fun showChangePwdResult(result: ChangePwdResponseBean)
    }

    interface IPresenter {

        fun changePwd(userId: String, userPwd: String, verifyCode: String)
    }

    interface IModel {

        fun changePwd2(userId: String, userPwd: String, verifyCode: String): Observable<BaseBean<ChangePwdResponseBean>>
    }
}
