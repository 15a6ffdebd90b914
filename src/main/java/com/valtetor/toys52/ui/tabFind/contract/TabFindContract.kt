/*
 * Declares the view, presenter and model roles of the find tab. The presenter asks the model for
 * hot keywords, the header and a paged timeline, each as an Observable of a wrapped response. It
 * then passes the unwrapped data to the matching show method of the view.
 */
package com.valtetor.toys52.ui.tabFind.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface TabFindContract {

    interface IView : BaseView {

        fun showHotSearchKeywords(keywords: List<String>?)

        fun showFindHeader(responseBean: FindHeaderResponseBean)

        fun showRecommendTimeLine(timeLines: List<TimeLineResponseBean>?)
    }


    interface IPresenter {

        fun loadHotSearchKeywords()

        fun loadFindHeader()

        fun loadRecommendTimeLine(page: Int, size: Int)
    }

    interface IModel {

        fun getHotSearchKeywords2(): Observable<BaseBeanList<String>>

        /**
         * A nullable return lets an implementation give no stream; callers chain with ?. and then
         * make no request.
         */
        fun getFindHeaderData2(): Observable<BaseBean<FindHeaderResponseBean>>?

        fun getRecommendTimeLine2(page: Int, size: Int): Observable<BaseBeanList<TimeLineResponseBean>>?
    }
}
