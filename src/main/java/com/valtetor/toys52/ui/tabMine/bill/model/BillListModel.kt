/*
 * Implements the model by passing page and limit straight to the inherited apiService request,
 * without changing the response.
 */
package com.valtetor.toys52.ui.tabMine.bill.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BillResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.bill.contract.BillListContract

import io.reactivex.Observable

class BillListModel:BaseModel(),BillListContract.IModel {

    override fun requestBillList2(page: Int, limit: Int): Observable<BaseBeanList<BillResponseBean>> {
        // The token is read from DataCenter each time a page is requested.
        return apiService.requestBillList(DataCenter.instance.token,page,limit)
    }
}
