/*
 * Declares the brand detail screen's three roles. The model returns Rx observables for a brand's
 * info and its content list. The presenter asks the model for them. The view receives the
 * unwrapped results: a single brand bean, or a possibly null list of timeline items.
 */
package com.valtetor.toys52.ui.brand.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface BrandDetailContract {

    interface IModel {

        fun requestBrandInfo2(brandId: Int): Observable<BaseBean<BrandInfoResponseBean>>

        fun requestBrandContentList2(
            type: Int, minId: Int, maxId: Int,
            page: Int, pageSize: Int, brandId: Int
        ): Observable<BaseBeanList<TimeLineResponseBean>>
    }

    interface IView : BaseView {
        fun showBrandInfo(responseBean: BrandInfoResponseBean)
        /**
         * The list is nullable, so an implementation has to accept a page with no data.
         */
        fun showBrandContentList(timeLineResponseBeans: List<TimeLineResponseBean>?)
    }

    interface IPresenter {
        fun getBrandInfo(brandId: Int)
        fun getBrandContentList(type: Int, minId: Int, maxId: Int, size: Int, pageSize: Int, brandId: Int)
    }
}
