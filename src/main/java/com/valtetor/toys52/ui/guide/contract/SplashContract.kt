/*
 * Declares the roles for splash ads: the presenter's load takes no arguments, while the model's
 * takes a page and page size, so the presenter must choose them.
 */
package com.valtetor.toys52.ui.guide.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.SplashCrossResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface SplashContract {

    interface IView : BaseView {
        fun showSplashAds(ads: List<SplashCrossResponseBean>?)
    }

    interface IPresenter {
        fun loadSplashAds()
    }

    interface IModel {
        fun loadSplashAds(
            page: Int,
            pageSize: Int
        ): Observable<BaseBeanList<SplashCrossResponseBean>>
    }

}
