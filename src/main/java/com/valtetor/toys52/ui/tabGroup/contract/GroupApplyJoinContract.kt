/*
 * Contract for applying to join a group: the presenter's applyJoin leads to the model's
 * requestApplyJoin, and the outcome reaches the view as an Int status.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupApplyJoinContract{
    interface IView: BaseView {
        fun showApplyJoinResult(status: Int)
    }

    interface IPresenter {
        fun applyJoin(id: Int, explain: String, type: Int)
    }

    interface IModel {
        fun requestApplyJoin(id: Int, explain: String): Observable<BaseBeanNoData>
    }
}
