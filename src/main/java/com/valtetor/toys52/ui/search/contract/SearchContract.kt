/*
 * Declares the search screen's contract in three parts: presenter actions, model fetches and view
 * callbacks. Each model fetch returns an RxJava Observable of a BaseBeanList, and the item types
 * match the view's show methods (albums, daren, topics, timelines, keywords). Search history has a
 * view callback but no model fetch, so it is not loaded through IModel. Every IView method has an
 * empty default body, so a view overrides only the callbacks it displays.
 */
package com.valtetor.toys52.ui.search.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.local.SearchHistoryBean
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable
import java.io.UnsupportedEncodingException

interface SearchContract{
    interface IPresenter {
        /**
         * The search term comes first here but last in loadAlbums, so callers must match each
         * signature's own order.
         */
        fun loadDarens(search:String, page: Int, pageSize: Int)
        fun loadTopics(search:String, page: Int, pageSize: Int)
        fun loadHotKeywords()
        fun loadAlbums(page: Int, pageSize: Int, type: Int, search: String)
        fun search(search:String)
        fun loadSearchHistory(isForce: Boolean)
        @Throws(UnsupportedEncodingException::class)
        fun loadTimeLines(path: String, categoryId: Int, sortType: Int, pageNo: Int, pageSize: Int,
                          flag: Int, search: String, startTime: Int, endTime: Int)

    }

    interface IModel {
        fun fetchHotKeywords():Observable<BaseBeanList<String>>
        fun fetchPicOrArticles(path: String, categoryId: Int, sortType: Int, pageNo: Int, pageSize: Int,
                               flag: Int, search: String, startTime: Int, endTime: Int):
                Observable<BaseBeanList<TimeLineResponseBean>>
        fun fetchAlbums(page: Int, pageSize: Int, type: Int, search: String):
                Observable<BaseBeanList<AlbumResponseBean>>
        fun fetchDarens(search: String, page: Int, pageSize: Int):
                Observable<BaseBeanList<DarenSearchResponseBean>>
        fun fetchTopics(search: String, page: Int, pageSize: Int):
                Observable<BaseBeanList<TopicResponseBean>>

        /**
         * Unlike the other fetches, this one takes a single TblCrossForm instead of separate
         * paging and filter arguments.
         */
        @Throws(UnsupportedEncodingException::class)
        fun fetchAlbumArticleTimeLine(tblObj: TblCrossForm):
                Observable<BaseBeanList<TimeLineResponseBean>>
    }

    interface IView: BaseView {
        /**
         * A default body means a view that never overrides it silently ignores the result instead
         * of failing to compile.
         */
        fun showSearchContent(content: String){}
        /**
         * The lists are nullable, so an implementation has to handle null data as well as empty
         * data.
         */
        fun showDarens(darens: List<DarenSearchResponseBean>?){}
        fun showTopics(themes:List<TopicResponseBean>?){}
        fun showHotSearchKeywords(list: List<String>?){}
        fun showAlbums(albums:List<AlbumResponseBean>?){}
        /**
         * isForce is passed back together with the data, matching the flag given to
         * loadSearchHistory.
         */
        fun showSearchHistory(isForce:Boolean, data: List<SearchHistoryBean>?){}
        fun showTimeLines(data:List<TimeLineResponseBean>?){}
    }
}
