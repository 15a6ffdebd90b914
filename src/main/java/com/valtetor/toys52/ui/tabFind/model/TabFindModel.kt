/*
 * Supplies the find tab's data to its presenter. Hot keywords go straight to the API. The header
 * and the timeline each build a NetworkCache whose fetch makes the real request, and hand it with
 * cache keys to cache-loading helpers. The header path turns the loader's ModelCache JSON back
 * into a typed BaseBean itself, while the timeline relies on the inherited list helper.
 */
package com.valtetor.toys52.ui.tabFind.model

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.CacheLoader
import com.valtetor.toys52.data.cache.ModelCache
import com.valtetor.toys52.data.cache.NetworkCache
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabFind.contract.TabFindContract
import io.reactivex.Observable

class TabFindModel : BaseModel(), TabFindContract.IModel {

    override fun getHotSearchKeywords2(): Observable<BaseBeanList<String>> {
        return apiService.getHotSearchKeywords()
    }


    override fun getFindHeaderData2(): Observable<BaseBean<FindHeaderResponseBean>>? {
        val requestKey = Constants.CACHE_TAG.TAB_FIND_HEAD
        // The header has no paging, so a fixed code of 0 is passed where the timeline passes its
        // page.
        val key = tryMarkKeyByCode(Constants.CACHE_TAG.TAB_FIND_HEAD, 0)
        // If CacheLoader.defaultLoader is null, this method returns null and the presenter makes
        // no request.
        val networkCache = object : NetworkCache<BaseBean<FindHeaderResponseBean>>() {
            override fun fetch(cacheKey: String): Observable<BaseBean<FindHeaderResponseBean>> {
                return apiService.getFindHeaderData()
            }
        }
        //将缓存中的 JSON 还原为 BaseBean<FindHeaderResponseBean>
        return CacheLoader.defaultLoader?.load(buildCacheKey(requestKey),
            key,true,networkCache)?.flatMap { modelCache: ModelCache ->
            val gson = Gson()
            // BaseBean::class.java carries no type argument, so Gson cannot give data its real
            // type here. data is therefore serialized again below and parsed as
            // FindHeaderResponseBean.
            val bean = gson.fromJson(modelCache.json,
                BaseBean::class.java)
            val data = gson.fromJson(gson.toJson(bean.data),
                FindHeaderResponseBean::class.java)
            // A fresh typed bean is filled with the raw bean's code and message so the presenter's
            // transformer sees the same status as the cached response.
            val headerBean = BaseBean<FindHeaderResponseBean>()
            headerBean.code = bean.code
            headerBean.message = bean.message
            headerBean.data = data
            Observable.just(headerBean)
        }
    }

    /**
     * The page feeds both the cache key and the success status, so each page is loaded and kept
     * apart.
     */
    override fun getRecommendTimeLine2(page: Int, size: Int): Observable<BaseBeanList<TimeLineResponseBean>>? {
        val requestKey = Constants.CACHE_TAG.TAB_FIND_TIMELINE
        val key = tryMarkKeyByCode(Constants.CACHE_TAG.TAB_FIND_TIMELINE, page)
        val successStatus = isSuccessStatus(page)
        val networkCache = object : NetworkCache<BaseBeanList<TimeLineResponseBean>>() {
            override fun fetch(cacheKey: String): Observable<BaseBeanList<TimeLineResponseBean>> {
                return apiService.getRecommendTimeLine(page, size, DataCenter.getInstance().token)
            }
        }
        return loadBaseBeanListWithCache(requestKey,
            TimeLineResponseBean::class.java,
            key,
            successStatus,
            networkCache)
    }
}
