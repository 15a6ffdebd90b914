/*
 * Supplies the welcome screen's advert by returning the API service's splash advert request as an
 * Observable, which GuideWelcomePresenter subscribes to.
 */
package com.valtetor.toys52.ui.guide.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.guide.contract.GuideWelcomeContract
import io.reactivex.Observable

class GuideWelcomeModel : BaseModel(),GuideWelcomeContract.IModel {
    override fun loadAdvert(): Observable<BaseBean<AdverResponseBean>> {
        return apiService.getAdverSplash()
    }
}
