/*
 * Supplies the brand detail network calls by forwarding each request to the shared apiService
 * inherited from BaseModel. Each call adds the session token, read from the DataCenter singleton
 * at the moment of the call. The result is returned as an Observable for the presenter to compose
 * and subscribe to.
 */
package com.valtetor.toys52.ui.brand.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.brand.contract.BrandDetailContract
import io.reactivex.Observable

class BrandDetailModel : BaseModel(), BrandDetailContract.IModel {

    override fun requestBrandInfo2(brandId: Int): Observable<BaseBean<BrandInfoResponseBean>> {
        return apiService.requestBrandInfo(DataCenter.getInstance().token, brandId)
    }

    override fun requestBrandContentList2(
        type: Int,
        minId: Int,
        maxId: Int,
        size: Int,
        pageSize: Int,
        brandId: Int
    ): Observable<BaseBeanList<TimeLineResponseBean>> {
        // The server call takes one more argument than this method: Constants.REQUEST_LIMIT is
        // inserted between size and pageSize. A caller therefore never chooses the limit itself.
        return apiService.requestBrandContentList(
            DataCenter.getInstance().token,
            type,
            minId,
            maxId,
            size,
            Constants.REQUEST_LIMIT,
            pageSize,
            brandId
        )

    }
}
