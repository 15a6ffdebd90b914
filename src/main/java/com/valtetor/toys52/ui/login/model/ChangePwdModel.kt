/*
 * Builds the password-change request as a form-data body and returns the Observable from the API
 * service for the presenter to subscribe to.
 */
package com.valtetor.toys52.ui.login.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.ChangePwdResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.login.contract.ChangePwdContract
import io.reactivex.Observable

class ChangePwdModel : BaseModel(), ChangePwdContract.IModel {

    /**
     * Sends the user id, new password and verification code under the form keys uid, upw and
     * verify_code, each as its own form-data part in the map passed to changePwd.
     */
    override fun changePwd2(userId: String, userPwd: String, verifyCode: String): Observable<BaseBean<ChangePwdResponseBean>> = apiService.changePwd(
            RequestBodyUtils()
                    .putRequestBodyMap("uid", RequestBodyUtils.createFormDataRequestBody(userId))
                    .putRequestBodyMap("upw", RequestBodyUtils.createFormDataRequestBody(userPwd))
                    .putRequestBodyMap("verify_code", RequestBodyUtils.createFormDataRequestBody(verifyCode))
                    .build()
    )
}
