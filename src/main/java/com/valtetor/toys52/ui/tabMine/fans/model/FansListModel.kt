/*
 * Fetches a page of fans by passing the DataCenter token, offset, limit and target id straight to
 * apiService.requestMyFans. The Observable is returned untransformed, and the presenter handles
 * result unwrapping.
 */
package com.valtetor.toys52.ui.tabMine.fans.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.fans.contract.FansListContract
import io.reactivex.Observable

/**
 * FansListModel
 */

class FansListModel : BaseModel(), FansListContract.IModel {
    override fun fetchFans(offset: Int, limit: Int, targetId: Int): Observable<BaseBeanList<FansResponseBean>> {
        return apiService.requestMyFans(DataCenter.getInstance().token, offset, limit, targetId)
    }
}
