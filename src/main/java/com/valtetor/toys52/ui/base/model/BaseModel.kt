/*
 * Base for data models: it holds the shared ApiService and turns cache-loader results into typed
 * objects. Each request builds a user-scoped key, passes it with the cache and network flags to
 * CacheLoader.defaultLoader, and parses each emitted entry's json with Gson. A per-instance key
 * map, fed by the success-code checks, tells the first successful response for a key apart from
 * repeats.
 */
package com.valtetor.toys52.ui.base.model

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.CacheLoader
import com.valtetor.toys52.data.cache.NetworkCache
import com.valtetor.toys52.data.http.ApiService
import com.valtetor.toys52.data.http.HTTPCenter

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

open class BaseModel {

    protected var apiService: ApiService = HTTPCenter.getApiService()

    /**
     * Holds keys seen with a success code, each mapped to itself. Nothing here removes them, so a
     * mark lasts as long as the model.
     */
    protected var requestKeys = HashMap<String, String>()

    /**
     * Returns true only the first time a key comes with shouldCheck true. A repeat returns false,
     * and shouldCheck false returns false without recording the key.
     */
    protected fun tryMarkKey(cacheKey: String, shouldCheck: Boolean): Boolean {
        if (shouldCheck && requestKeys.containsKey(cacheKey)) {
            return false
        }
        if (shouldCheck && !requestKeys.containsKey(cacheKey)) {
            requestKeys[cacheKey] = cacheKey
            return true
        }
        return false
    }

    protected fun tryMarkKeyByCode(cacheKey: String, code: Int): Boolean {
        return tryMarkKey(cacheKey, isSuccessCode(code.toString()))
    }

    protected fun tryMarkKeyByResult(cacheKey: String, code: String?): Boolean {
        return tryMarkKey(cacheKey, isSuccessCode(code))
    }

    /**
     * Only "0" or an empty code counts as success; null or any other code does not.
     */
    protected fun isSuccessCode(code: String?): Boolean {
        return "0" == code || "" == code
    }

    /**
     * 读取原始格式数据
     */
    fun <E> requestWithCacheRaw(key:String,clazz:Class<E>,needCacheData:Boolean,needNetData:Boolean,networkCache: NetworkCache<E>): Observable<E>? {
        // Yields null when no default loader is set; otherwise each entry's json is parsed
        // straight into clazz.
        return CacheLoader.defaultLoader?.load(buildCacheKey(key),needCacheData,needNetData,networkCache)
            ?.flatMap { cache ->
                Observable.just(Gson().fromJson(cache.json, clazz))
            }
    }

    /**
     *  读取BaseBean格式数据
     */
    private inline fun <reified E>requestWithCacheBaseBean(key: String,needCacheData: Boolean,needNetData: Boolean,networkCache: NetworkCache<BaseBean<E>>): Observable<BaseBean<E>>? {
        return CacheLoader.defaultLoader?.load(buildCacheKey(key),needCacheData, needNetData, networkCache)
                ?.flatMap({ cache ->
                    val gson = Gson()
                    // BaseBean is read without its type argument, so data comes back untyped; it
                    // is written back to json and read again as E.
                    val baseBean = gson.fromJson(cache.json,BaseBean::class.java)
                    val data = gson.toJson(baseBean.data)
                    val e =gson.fromJson(data, E::class.java)
                    val baseBean1 = BaseBean<E>()
                    baseBean1.code = baseBean.code
                    baseBean1.message = baseBean.message
                    baseBean1.data = e
                    Observable.just(baseBean1)
                })
    }

    /**
     * 指定数据格式BaseBeanList<E>
     */
    fun <E> loadBaseBeanListWithCache(key: String, clazz:Class<E>, needCacheData: Boolean, needNetData: Boolean, networkCache: NetworkCache<BaseBeanList<E>>): Observable<BaseBeanList<E>>? {
        return CacheLoader.defaultLoader
                ?.load(buildCacheKey(key), needCacheData, needNetData, networkCache)
                ?.flatMap({ cache ->
                    val gson = Gson()
                    // E is erased in this TypeToken, so Gson fills the list with LinkedTreeMap
                    // entries rather than E.
                    val baseBeanList = gson.fromJson<BaseBeanList<E>>(cache.json, object : TypeToken<BaseBeanList<E>>() {}.type)
                    val dataList = ArrayList<E>()
                    val list = baseBeanList.data
                    if (list != null) {
                        for (`object` in list) {
                            // Each map becomes clazz through a json round trip. Entries of any
                            // other kind are dropped, and a null list ends up empty.
                            if (`object` is LinkedTreeMap<*, *>) {
                                val target = gson.fromJson(gson.toJson(`object`), clazz)
                                dataList.add(target)
                            }
                        }
                    }
                    baseBeanList.data = dataList
                    Observable.just(baseBeanList)
                })
    }


    /**
     * 构造缓存key
     */
    fun buildCacheKey(rawKey: String): String {
        // Scopes the key to the current user; for example, "news" with user id 42 becomes
        // "news_uid_42".
        return rawKey + "_uid_" + DataCenter.instance.userId
    }

    /**
     * Unlike isSuccessCode, only the number 0 counts as success here.
     */
    protected fun isSuccessStatus(code: Int): Boolean {
        return code == 0
    }

}
