/*
 * Builds the introduction update request. The summary string is wrapped as a single form-data part
 * keyed "summary" and sent with the stored token through the inherited apiService.
 */
package com.valtetor.toys52.ui.tabMine.setting.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UserSummaryResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.setting.contract.EditUserIntroductionContract
import io.reactivex.Observable

class EditUserIntroductionModel : BaseModel(), EditUserIntroductionContract.IModel {

    override fun editUserIntroduction2(summary:String): Observable<BaseBean<UserSummaryResponseBean>> {
        // No subscription happens here. The returned stream is handed to the presenter, which
        // subscribes to it, and the token is read from DataCenter on every call.
        return apiService.editUserIntroduction(DataCenter.instance.token,
            RequestBodyUtils()
                .putRequestBodyMap("summary", RequestBodyUtils.createFormDataRequestBody(summary))
                .build())
    }

}
