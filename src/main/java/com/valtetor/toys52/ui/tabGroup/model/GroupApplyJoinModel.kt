/*
 * Sends a join request for a group as a form body through the API service's applyOrQuitGroup call.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupApplyJoinContract
import io.reactivex.Observable

class GroupApplyJoinModel : BaseModel(), GroupApplyJoinContract.IModel {
    /**
     * The token is read when this method is called, not on subscription; id and explain become
     * form fields named id and apply_explain.
     */
    override fun requestApplyJoin(id: Int, explain: String): Observable<BaseBeanNoData> = apiService.applyOrQuitGroup(
        DataCenter.instance.getToken(),
        RequestBodyUtils().putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(id))
            .putRequestBodyMap("apply_explain", RequestBodyUtils.createFormDataRequestBody(explain)).build()
    )
}
