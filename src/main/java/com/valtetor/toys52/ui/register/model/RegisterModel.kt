/*
 * Packs telNo, userPwd and verifyCode as form-data parts under the keys uid, upw and verify_code.
 * It returns the observable from apiService.userRegister without subscribing, so subscribing is
 * left to the presenter.
 */
package com.valtetor.toys52.ui.register.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.RegisterResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.register.contract.RegisterContract
import io.reactivex.Observable

/**
 * 用户注册
 */
class RegisterModel : BaseModel(), RegisterContract.IModel {

    //注册
    override fun requestRegister(
        telNo: String,
        userPwd: String,
        verifyCode: String
    ): Observable<BaseBean<RegisterResponseBean>> {
        // Each value is wrapped as its own form-data body before build collects the map.
        val param = RequestBodyUtils()
            .putRequestBodyMap("uid", RequestBodyUtils.createFormDataRequestBody(telNo))
            .putRequestBodyMap("upw", RequestBodyUtils.createFormDataRequestBody(userPwd))
            .putRequestBodyMap("verify_code", RequestBodyUtils.createFormDataRequestBody(verifyCode))
            .build()
        return apiService.userRegister(param)
    }
}
