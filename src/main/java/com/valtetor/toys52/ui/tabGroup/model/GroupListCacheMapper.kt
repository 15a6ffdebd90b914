/*
 * Turns a cached ModelCache entry back into a typed list response for use in flatMap, emitting
 * exactly one BaseBean built from the cached JSON.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.data.cache.ModelCache
import io.reactivex.Observable
import io.reactivex.functions.Function

object GroupListCacheMapper : Function<ModelCache, Observable<BaseBean<GroupResponseBean>>> {
    @Throws(Exception::class)
    override fun apply(modelCache: ModelCache): Observable<BaseBean<GroupResponseBean>> {
        return fromCache(modelCache)
    }

    private fun fromCache(modelCache: ModelCache): Observable<BaseBean<GroupResponseBean>> {
        val gson = Gson()
        // BaseBean::class.java carries no type argument, so Gson cannot build data as
        // GroupResponseBean here.
        val baseBeanCache = gson.fromJson(modelCache.json, BaseBean::class.java)
        // Writing data back to JSON and reading it with the concrete class yields the typed value;
        // code and message are then copied across as is.
        val bean = gson.fromJson(gson.toJson(baseBeanCache.data), GroupResponseBean::class.java)
        val baseBean = BaseBean<GroupResponseBean>().apply {
            code = baseBeanCache.code
            message = baseBeanCache.message
            data = bean
        }
        return Observable.just(baseBean)
    }
}
