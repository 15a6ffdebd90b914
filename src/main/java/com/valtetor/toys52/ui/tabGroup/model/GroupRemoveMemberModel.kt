/*
 * Posts a group id, user uid and explanation as a form body, with the current token, to the API
 * service's agreeJoinOrRemoveGroup call.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupRemoveMemberContract
import io.reactivex.Observable

class GroupRemoveMemberModel: BaseModel(), GroupRemoveMemberContract.IModel {
    /**
     * Serves the removal path of GroupRemoveMemberContract; field names match the parameters
     * exactly, and the response is passed through without checking its code.
     */
    override fun requestAgreeJoinOrRemove(id: Int, uid: Int, explain: String): Observable<BaseBeanNoData> =
        apiService.agreeJoinOrRemoveGroup(
            DataCenter.instance.getToken(), RequestBodyUtils()
                .putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(id))
                .putRequestBodyMap("uid", RequestBodyUtils.createFormDataRequestBody(uid))
                .putRequestBodyMap("explain", RequestBodyUtils.createFormDataRequestBody(explain))
                .build()
        )
}
