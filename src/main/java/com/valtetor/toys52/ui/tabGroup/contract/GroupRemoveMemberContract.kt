/*
 * Contract for removing a member from a group: the presenter's removeMember hands the group id,
 * member uid and explanation to requestAgreeJoinOrRemove, and success reaches
 * showRemoveMemberSuccess.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupRemoveMemberContract {
    interface IView: BaseView {
        fun showRemoveMemberSuccess()
    }

    interface IPresenter {
        fun removeMember(id: Int, uid: Int, explain: String)
    }

    interface IModel {
        fun requestAgreeJoinOrRemove(id: Int, uid: Int, explain: String): Observable<BaseBeanNoData>
    }
}
