/*
 * Builds the two server requests for group notices, each authenticated with the token held by
 * DataCenter. The approve call sends a form body with id, uid and explain fields, while the notice
 * list passes its paging values as plain arguments; both return Observables for the presenter to
 * subscribe to.
 */
package com.valtetor.toys52.ui.tabMine.message.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.message.contract.GroupNoticeContract
import io.reactivex.Observable

class GroupNoticeModel : BaseModel(), GroupNoticeContract.IModel {

    /**
     * groupId goes into the id field and remark into explain; remark may be null, and how a null
     * part is encoded is up to createFormDataRequestBody.
     */
    override fun agreeJoinOrRemove(groupId: Int, uid: Int, remark: String?): Observable<BaseBeanNoData> {
        return apiService.agreeJoinOrRemoveGroup(
            DataCenter.getInstance().getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(groupId))
                .putRequestBodyMap("uid", RequestBodyUtils.createFormDataRequestBody(uid))
                .putRequestBodyMap("explain", RequestBodyUtils.createFormDataRequestBody(remark))
                .build()
        )
    }

    /**
     * pageNum is forwarded as given; the activity passes a count of loaded items here, not a page
     * index.
     */
    override fun getNoticeMsg2(pageNum: Int, pageSize: Int): Observable<BaseBeanList<GroupNoticeResponseBean>> {
        return apiService.getNoticeMsg(
            DataCenter.getInstance().getToken(),
            pageNum,
            pageSize
        )
    }
}
