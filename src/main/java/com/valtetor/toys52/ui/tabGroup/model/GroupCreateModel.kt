/*
 * Backs the create-or-edit group screen with two API calls: one reads a group's detail by id and
 * one posts the group's fields as a form body, both carrying the current token.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupCreateContract
import io.reactivex.Observable

class GroupCreateModel: BaseModel(), GroupCreateContract.IModel {
    /**
     * Uses the same requestGroupDetail endpoint as GroupDetailModel.requestGroupDetail3.
     */
    override fun requestGroupDetail2(id: Int): Observable<BaseBean<CommunityDetailResponseBean>> =
        apiService.requestGroupDetail(id, DataCenter.instance.getToken())

    /**
     * Form field names differ from the parameters in three places: logoUrl is sent as logo,
     * communityName as name, and openFlag as open_flag; id, banner and describe keep their names.
     */
    override fun createOrModifyCommunity2(
        id: Int, banner: String, logoUrl: String, communityName: String, describe: String, openFlag: Int
    ): Observable<BaseBeanNoData> =
        apiService.createOrModifyCommunity(
            DataCenter.instance.getToken(), RequestBodyUtils()
                .putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(id))
                .putRequestBodyMap("banner", RequestBodyUtils.createFormDataRequestBody(banner))
                .putRequestBodyMap("logo", RequestBodyUtils.createFormDataRequestBody(logoUrl))
                .putRequestBodyMap("name", RequestBodyUtils.createFormDataRequestBody(communityName))
                .putRequestBodyMap("describe", RequestBodyUtils.createFormDataRequestBody(describe))
                .putRequestBodyMap("open_flag", RequestBodyUtils.createFormDataRequestBody(openFlag)).build()
        )
}
