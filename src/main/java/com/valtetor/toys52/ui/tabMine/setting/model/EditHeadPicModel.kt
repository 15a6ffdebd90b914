/*
 * Builds the head-picture update request. The image URL becomes a single form-data part keyed
 * "image_url", and the call goes through the inherited apiService with the stored token.
 */
package com.valtetor.toys52.ui.tabMine.setting.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.EditUserHeadPicResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.setting.contract.EditHeadPicContract
import io.reactivex.Observable

class EditHeadPicModel: BaseModel(), EditHeadPicContract.IModel  {
    override fun updateUserImage2(imageUrl: String): Observable<BaseBean<EditUserHeadPicResponseBean>> {
        // The Observable is returned without being subscribed, and the presenter subscribes to it.
        // The token is read each time this method runs, so a later token change is picked up on
        // the next call.
        return apiService.updateUserImage(
            DataCenter.instance.token,
            RequestBodyUtils()
                .putRequestBodyMap("image_url", RequestBodyUtils.createFormDataRequestBody(imageUrl))
                .build())
    }
}
