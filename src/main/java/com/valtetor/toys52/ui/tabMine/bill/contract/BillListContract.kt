/*
 * Defines the bill list screen's three roles: the presenter's getBillList asks the model for one
 * page, and the view receives the resulting list, which may be null.
 */
package com.valtetor.toys52.ui.tabMine.bill.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BillResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface BillListContract {
    interface IView : BaseView {
        fun showBillList(list: List<BillResponseBean>?)
    }

    interface IPresenter {
        fun getBillList(page: Int, limit: Int)
    }

    interface IModel {
        fun requestBillList2(
            page: Int,
            limit: Int
        ): Observable<BaseBeanList<BillResponseBean>>
    }
}
