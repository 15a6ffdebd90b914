/*
 * Implements the search model by forwarding each request to apiService, which it inherits from
 * BaseModel. Every fetch except the hot keywords reads DataCenter.instance.token at call time, so
 * a request uses whatever token is current when it is built. Each method returns the service's
 * Observable unchanged and subscribes to nothing, so the caller chooses threading and handles
 * errors.
 */
package com.valtetor.toys52.ui.search.model

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.search.contract.SearchContract
import io.reactivex.Observable
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class SearchModel: BaseModel(), SearchContract.IModel {

    /**
     * This is the only request sent without the token.
     */
    override fun fetchHotKeywords(): Observable<BaseBeanList<String>> {
        return apiService.getHotSearchKeywords()
    }

    override fun fetchPicOrArticles(
        path: String,
        categoryId: Int, sortType: Int, pageNo: Int, pageSize: Int, flag: Int,
        search: String, startTime: Int, endTime: Int
    ): Observable<BaseBeanList<TimeLineResponseBean>> {
        // The token goes second here, but last in the album, daren and topic calls, so argument
        // order has to follow each service signature.
        return apiService.getSearchPicOrArticles(
            path, DataCenter.instance.token, categoryId,
            sortType, pageNo, pageSize, flag,
            search, startTime, endTime
        )
    }


    override fun fetchAlbums(
        page: Int,
        pageSize: Int,
        type: Int,
        search: String
    ): Observable<BaseBeanList<AlbumResponseBean>> {
        return apiService.getSearchAlbums(page, pageSize, type, search, DataCenter.instance.token)
    }

    override fun fetchDarens(
        search: String,
        page: Int,
        pageSize: Int
    ): Observable<BaseBeanList<DarenSearchResponseBean>> {
        return apiService.getSearchDarens(search, page, pageSize, DataCenter.instance.token)
    }

    override fun fetchTopics(
        search: String,
        page: Int,
        pageSize: Int
    ): Observable<BaseBeanList<TopicResponseBean>> {
        return apiService.getSearchThemes(search,page,pageSize,DataCenter.instance.token)
    }

    @Throws(UnsupportedEncodingException::class)
    override fun fetchAlbumArticleTimeLine(tblObj: TblCrossForm): Observable<BaseBeanList<TimeLineResponseBean>> {
        // A new Gson instance serialises the whole form into JSON on each call.
        val json = Gson().toJson(tblObj)
        // Form-style percent encoding in UTF-8 turns {"a":1} into %7B%22a%22%3A1%7D and turns
        // spaces into '+'. The named-charset overload declares UnsupportedEncodingException, but
        // UTF-8 is a charset every JVM must support.
        val urlEncode = URLEncoder.encode(json, "utf-8")
        val token = DataCenter.instance.token
        return apiService.getAlbumArticleTimeLine(token, urlEncode)
    }
}
