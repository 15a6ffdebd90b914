/*
 * Supplies the recommended-goods timeline as an Observable through the BaseModel cache helper
 * under the RECOMMEND_GOOD_TIMELINE tag. Unlike the follow feed, the cache key and the success
 * check are derived from the page number rather than from a last id.
 */
package com.valtetor.toys52.ui.tabDynamic.view.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.NetworkCache
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabDynamic.view.contract.RecomdGoodContract
import io.reactivex.Observable

class RecomdGoodModel : BaseModel(), RecomdGoodContract.IModel {
    override fun getGoods(page: Int, size: Int): Observable<BaseBeanList<TimeLineResponseBean>>? {
        return loadBaseBeanListWithCache(Constants.CACHE_TAG.RECOMMEND_GOOD_TIMELINE, TimeLineResponseBean::class.java,
                tryMarkKeyByCode(Constants.CACHE_TAG.RECOMMEND_GOOD_TIMELINE, page),
                isSuccessStatus(page),
                object : NetworkCache<BaseBeanList<TimeLineResponseBean>>() {
                    // The key argument is unused; the request is built from the captured page and
                    // size and the current DataCenter token.
                    override fun fetch(key: String): Observable<BaseBeanList<TimeLineResponseBean>> =
                            apiService.requestGoodsList(DataCenter.getInstance().token, page, size)
                })
    }
}
