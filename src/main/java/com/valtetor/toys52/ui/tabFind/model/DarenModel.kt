/*
 * Supplies the talent list by passing the paging, type and sort arguments, together with the token
 * from DataCenter, straight to the API service, with no caching in between.
 */
package com.valtetor.toys52.ui.tabFind.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.goods.contract.DarenContract
import io.reactivex.Observable

class DarenModel : BaseModel(), DarenContract.IModel {

    override fun loadTalents(page: Int, size: Int, type: Int, sort: Int)
            : Observable<BaseBeanList<DarenResponseBean>> {
        return apiService.requestDarenList(DataCenter.getInstance().token, page, size, type, sort)
    }
}
