/*
 * Contract for a group's member list: the presenter's loadMemberList passes the group id, page and
 * page size to requestMemberList2, and the returned CommunityMemberBean goes to showMemberList in
 * one piece.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface MemberListContract {
    interface IView: BaseView {
        fun showMemberList(member: CommunityMemberBean)
    }

    interface IPresenter {
        fun loadMemberList(groupId: Int, page: Int, pageSize: Int)
    }

    interface IModel{
        fun requestMemberList2(groupId: Int, page: Int, pageSize: Int): Observable<BaseBean<CommunityMemberBean>>
    }
}
