/*
 * Contract tying a view, presenter and model for fetching a paged theme list by type, page and
 * page size.
 */
package com.valtetor.toys52.ui.topic.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface HotThemeContract {

    interface IView : BaseView {
        /**
         * The list may be null, because the presenter passes the response's data field through as
         * is.
         */
        fun showThemeList(data: List<TopicResponseBean>?)
    }

    interface IPresenter {
        fun getHotNewestThemeList(type: Int, page: Int, pageSize: Int)
    }

    interface IModel {
        fun fetchThemeList(type: Int, page: Int, pageSize: Int): Observable<BaseBeanList<TopicResponseBean>>
    }

}
