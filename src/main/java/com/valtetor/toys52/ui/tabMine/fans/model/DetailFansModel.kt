/*
 * Implements the detail fans model by sending each request to the inherited apiService, with the
 * current token from DataCenter added and the FansType reduced to its type value.
 */
package com.valtetor.toys52.ui.tabMine.fans.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.local.enumtype.FansType
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.fans.contract.DetailFansContract
import io.reactivex.Observable

/**
 * DetailFansModel
 */

class DetailFansModel : BaseModel(), DetailFansContract.IModel {
    override fun fetchDetailFans(offset: Int, limit: Int, fansType: FansType, targetId: Int): Observable<BaseBeanList<DetailFansResponseBean>> {
        // The token is read on each call, so every request carries whatever token DataCenter holds
        // at that moment.
        return apiService.requestTopicCollectionFans(DataCenter.getInstance().token, offset, limit, fansType.type, targetId)
    }
}
