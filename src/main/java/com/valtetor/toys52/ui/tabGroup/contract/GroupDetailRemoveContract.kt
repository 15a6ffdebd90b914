/*
 * Contract for removing an item from a group: the presenter's removeCommunityDetail passes its
 * four arguments to the model's removeCommunityDetail2, and the view is told through
 * showRemoveSuccess.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupDetailRemoveContract {
    interface IView: BaseView {
        fun showRemoveSuccess()
    }

    interface IPresenter {
        fun removeCommunityDetail(id: Int, detailId: Int, type: Int, explain: String)
    }

    interface IModel {
        fun removeCommunityDetail2(id: Int, detailId: Int, type: Int, explain: String): Observable<BaseBeanNoData>
    }
}
