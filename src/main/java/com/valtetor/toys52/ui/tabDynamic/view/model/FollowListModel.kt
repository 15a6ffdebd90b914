/*
 * Supplies the follow feed's timeline and advert data as RxJava Observables for its presenter. The
 * timeline goes through the BaseModel cache helper under the FOLLOW_LIST_TIMELINE tag, with the
 * key and success check derived from lastId, and a NetworkCache whose fetch issues the real
 * request. Adverts come straight from apiService with no caching.
 */
package com.valtetor.toys52.ui.tabDynamic.view.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.NetworkCache
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabDynamic.view.contract.FollowListContract
import io.reactivex.Observable

class FollowListModel : BaseModel(), FollowListContract.IModel {

    override fun getTimeLine(page: Int, lastId: String?): Observable<BaseBeanList<TimeLineResponseBean>>? {
        return loadBaseBeanListWithCache(Constants.CACHE_TAG.FOLLOW_LIST_TIMELINE, TimeLineResponseBean::class.java,
                tryMarkKeyByResult(Constants.CACHE_TAG.FOLLOW_LIST_TIMELINE, lastId),
                isSuccessCode(lastId),
                object : NetworkCache<BaseBeanList<TimeLineResponseBean>>() {
                    // fetch ignores its key argument and builds the request from the page and
                    // lastId captured from getTimeLine, plus the current DataCenter token.
                    override fun fetch(key: String): Observable<BaseBeanList<TimeLineResponseBean>> =
                            apiService.requestTimeLine(DataCenter.getInstance().token, page, lastId)
                })
    }

    override fun getAdverList(): Observable<BaseBeanList<AdverResponseBean>> = apiService.requestAd(14)
}
