/*
 * Loads the group list through CacheLoader, which either serves a cached entry or calls the
 * network fetch, then maps the stored JSON into a typed response with GroupListCacheMapper.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.CacheLoader
import com.valtetor.toys52.data.cache.NetworkCache
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupContract
import io.reactivex.Observable

class GroupModel : BaseModel(), GroupContract.IModel {
    override fun requestCommunityList(
        categoryId: Int, page: Int, pageSize: Int, sortType: Int, keyword: String, groupType: Int, tryForceLoad: Boolean
    ): Observable<BaseBean<GroupResponseBean>>? {
        // cache entries are kept per group type
        val modelTag = Constants.CACHE_TAG.TAB_GROUP + groupType
        // Because && short-circuits, BaseModel's tryMarkKeyByCode runs only when tryForceLoad is
        // true.
        val forceLoad = tryForceLoad && tryMarkKeyByCode(modelTag, categoryId)
        // updateLocalData likewise needs tryForceLoad, then depends on isSuccessStatus for the
        // category.
        val updateLocalData = tryForceLoad && isSuccessStatus(categoryId)
        // fetch runs only when CacheLoader decides to go to the network.
        return object : NetworkCache<BaseBean<GroupResponseBean>>() {
            override fun fetch(key: String): Observable<BaseBean<GroupResponseBean>> = apiService.communityList(
                DataCenter.instance.getToken(),
                categoryId, page, pageSize, sortType, keyword, groupType
            )
        }.let{ CacheLoader.defaultLoader?.load(buildCacheKey(modelTag), forceLoad, updateLocalData, it)
                ?.flatMap(GroupListCacheMapper) }
    }
}
