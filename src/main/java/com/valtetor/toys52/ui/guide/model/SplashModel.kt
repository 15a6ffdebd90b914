/*
 * Fetches the splash list from the API service as an Observable for SplashPresenter.
 */
package com.valtetor.toys52.ui.guide.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.SplashCrossResponseBean
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.guide.contract.SplashContract
import io.reactivex.Observable

class SplashModel : BaseModel(),SplashContract.IModel {
    override fun loadSplashAds(start: Int, count: Int): Observable<BaseBeanList<SplashCrossResponseBean>> {
        // Start and count are passed through unchanged; SplashPresenter asks for offset 0 and
        // Constants.REQUEST_LIMIT items.
        return  apiService.requestCrossList(start,count)
    }

}
