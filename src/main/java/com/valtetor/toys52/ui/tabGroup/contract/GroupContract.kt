/*
 * Contract for the paged group list: the presenter's loadGroupList feeds the model's
 * requestCommunityList, whose response goes to the view's showGroupList.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupContract {
    interface IView : BaseView {
        fun showGroupList(response: GroupResponseBean)
    }

    interface IPresenter {
        fun loadGroupList(categoryId: Int, type: GroupType, page: Int = 0)
    }

    interface IModel {
        /**
         * The returned Observable is nullable, so callers must handle a null result before
         * subscribing.
         */
        fun requestCommunityList(
            categoryId: Int, page: Int, pageSize: Int, sortType: Int, keyword: String, groupType: Int, tryForceLoad: Boolean
        ): Observable<BaseBean<GroupResponseBean>>?
    }
}
