/*
 * Reuses the parent's list loading but fills the adapter from the response's own or join list,
 * chosen by userGroupType. If the type is unset or has any other value, showGroupList leaves the
 * rows unchanged.
 */
package com.valtetor.toys52.ui.tabGroup.view.fragment

import com.valtetor.toys52.bean.local.enumtype.UserGroupType
import com.valtetor.toys52.bean.responsebean.GroupResponseBean

class UserGroupChildFragment : TabGroupChildFragment() {

    private var userGroupType: UserGroupType? = null

    fun setUserGroupType(userGroupType: UserGroupType): UserGroupChildFragment {
        this.userGroupType = userGroupType
        return this
    }

    override fun showGroupList(groupResponseBean: GroupResponseBean) {
        if (userGroupType == UserGroupType.TYPE_CREATED_BY_ME) {
            setAdapterData(groupResponseBean.own)
        }
        if (userGroupType == UserGroupType.TYPE_JOINED_BY_ME) {
            setAdapterData(groupResponseBean.join)
        }
    }
}
