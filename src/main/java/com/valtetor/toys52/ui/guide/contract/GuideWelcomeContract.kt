/*
 * Declares the roles for the welcome advert: the presenter loads a single advert, which the view
 * may receive as null, and can skip it.
 */
package com.valtetor.toys52.ui.guide.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GuideWelcomeContract {

    interface IView : BaseView {
        fun showAdvert(advert: AdverResponseBean?)
    }

    interface IPresenter {
        fun loadAdvert()
        fun skipAdvert()
    }

    interface IModel {
        fun loadAdvert(): Observable<BaseBean<AdverResponseBean>>
    }
}
