/*
 * Fetches an image verification code for a mobile number. It also builds the form body that sends
 * the phone number together with that image code.
 */
package com.valtetor.toys52.ui.common.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract

import io.reactivex.Observable

class VertifyCodeModel: BaseModel(), VertifyCodeContract.IModel {

    override fun fetchImgVertifyCode(mobile: String): Observable<ImgVertifyCodeModel> {
        // The first argument is a fixed "1". Unlike the other calls in this package, this call
        // sends no token.
        return apiService.getImgVerifyCode("1",mobile)
    }

    override fun sendVertifyCode2(telNo: String, imgVertifyCode: String): Observable<BaseBean<SendVertifyCodeResponseBean>> {
        // Both values are sent as text form parts, mobile and verify_code, exactly as given.
        // sendVertifyCode also receives no token.
        val requestBody = RequestBodyUtils().putRequestBodyMap("mobile", createFormDataRequestBody(telNo))
                .putRequestBodyMap("verify_code", createFormDataRequestBody(imgVertifyCode))
                .build()
        return apiService.sendVertifyCode(requestBody)
    }

}
