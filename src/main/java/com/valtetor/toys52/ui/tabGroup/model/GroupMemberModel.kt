/*
 * Fetches one page of a group's members with the current token.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.MemberListContract
import io.reactivex.Observable

class GroupMemberModel: BaseModel(), MemberListContract.IModel {
    /**
     * Arguments pass straight to requestMemberList unchanged; the token is read when this method
     * runs, not when the Observable is subscribed.
     */
    override fun requestMemberList2(
        groupId: Int,
        page: Int,
        pageSize: Int
    ): Observable<BaseBean<CommunityMemberBean>> =
        apiService.requestMemberList(groupId, page, pageSize, DataCenter.instance.getToken())
}
