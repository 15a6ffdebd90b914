/*
 * Builds the feedback request. Content, images and contact each become a form-data part, and the
 * call goes out with the stored token through the inherited apiService.
 */
package com.valtetor.toys52.ui.tabMine.setting.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.setting.contract.UserFeedbackContract
import io.reactivex.Observable

class UserFeedbackModel : BaseModel(), UserFeedbackContract.IModel {
    override fun sendUserFeedback2(content: String,images: String,contact: String): Observable<BaseBeanNoData> {
        // All three parts are always added, even when a string is empty. The images value is sent
        // as one string part, not as file parts, and the stream is returned unsubscribed.
        return apiService.sendUserFeedback(
            DataCenter.instance.token,
            RequestBodyUtils()
                .putRequestBodyMap("content", RequestBodyUtils.createFormDataRequestBody(content))
                .putRequestBodyMap("images", RequestBodyUtils.createFormDataRequestBody(images))
                .putRequestBodyMap("contact", RequestBodyUtils.createFormDataRequestBody(contact))
                .build()
        )
    }
}
