/*
 * Removes an item from a group by posting a four-field form body, with the current token, to the
 * API service's removeCommunityDetail call.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailRemoveContract
import io.reactivex.Observable

class GroupDetailRemoveModel: BaseModel(), GroupDetailRemoveContract.IModel {
    /**
     * Parameter names carry over to the form except that detailId is sent as detail_id; the
     * Observable emits whatever the service returns, and nothing here checks the response code.
     */
    override fun removeCommunityDetail2(id: Int, detailId: Int, type: Int, explain: String): Observable<BaseBeanNoData> =
        apiService.removeCommunityDetail(
            DataCenter.instance.getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(id))
                .putRequestBodyMap("detail_id", RequestBodyUtils.createFormDataRequestBody(detailId))
                .putRequestBodyMap("type", RequestBodyUtils.createFormDataRequestBody(type))
                .putRequestBodyMap("explain", RequestBodyUtils.createFormDataRequestBody(explain))
                .build()
        )
}
