/*
 * Key-based cache contract for ModelCache, shared by the disk and memory caches.
 */
package com.valtetor.toys52.data.cache

import io.reactivex.Observable

interface ICache {
    fun get(key: String): Observable<ModelCache>

    fun put(key: String, modelCache: ModelCache)

    fun remove(key: String)

    fun clear()
}
