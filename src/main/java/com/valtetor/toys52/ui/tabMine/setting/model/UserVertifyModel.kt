/*
 * Builds the verification request from the mobile number and the code as two form-data parts, sent
 * with the stored token through the inherited apiService.
 */
package com.valtetor.toys52.ui.tabMine.setting.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.setting.contract.UserVertifyContract
import io.reactivex.Observable

class UserVertifyModel: BaseModel(), UserVertifyContract.IModel {
    override fun verifiedUserInfo2(
        mobile: String,
        verify_code: String
    ): Observable<BaseBean<SendVertifyCodeResponseBean>> {
        // The keys "mobile" and "verify_code" name the two parts. The stream is returned
        // unsubscribed, and the presenter subscribes to it.
        return apiService.verifiedUserInfo(
            DataCenter.instance.token,
            RequestBodyUtils()
                .putRequestBodyMap("mobile", RequestBodyUtils.createFormDataRequestBody(mobile))
                .putRequestBodyMap("verify_code", RequestBodyUtils.createFormDataRequestBody(verify_code))
                .build()
        )
    }
}
