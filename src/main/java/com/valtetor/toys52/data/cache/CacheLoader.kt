/*
 * Serves cached data through a lookup chain of memory, then database, then a network fetch. load
 * returns an Observable<ModelCache>, and each stage emits an empty ModelCache when it is switched
 * off or misses, so the next stage is tried. Database hits are copied into memory, and successful
 * network results are written to disk, database and memory when isSave is set. Instances come from
 * Builder, and the companion keeps one shared loader created on first request.
 */
package com.valtetor.toys52.data.cache

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TLog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * The constructor is private, so instances come only from Builder.build or from the companion's
 * getOrCreate.
 */
class CacheLoader private constructor(private val builder: Builder) {
    private var tag: String = CacheLoader::class.java.name
    /**
     * Each loader owns its own three cache stores, and the builder flags only decide which of them
     * are read.
     */
    private val memoryCache: ICache = MemoryCache()
    private val diskCache: ICache = DiskCache()
    private val dbCache: ICache = DBCache()

    /**
     * Looks the key up in memory first, then in the database, and falls back to the network.
     */
    fun <T> load(key: String, isUseCache: Boolean, isSave: Boolean, networkCache: NetworkCache<T>): Observable<ModelCache> {
        // Example: with isUseCache true and a usable memory entry, the database and network are
        // never touched. A database hit stops the chain too, and only a double miss reaches the
        // network.
        return loadFromMemory(key, isUseCache)
            .flatMap { modelCache ->
                if (modelCache.tag != null && modelCache.isCacheUsable(isUseCache)) {
                    return@flatMap Observable.create(ObservableOnSubscribe<ModelCache> { emitter ->
                        emitter.onNext(modelCache)
                        emitter.onComplete()
                        TLog.e(tag, "使用了内存缓存,key= $key")
                    })
                } else {
                    // The database stage also copies a tagged hit into memory when isSave is true,
                    // so the next load can stop at memory.
                    return@flatMap loadFromDatabase(key, isUseCache, isSave)
                        .flatMap { cache ->
                            if (cache.tag != null && cache.isCacheUsable(isUseCache)) {
                                return@flatMap Observable.create(ObservableOnSubscribe<ModelCache> { emitter ->
                                    emitter.onNext(cache)
                                    emitter.onComplete()
                                    TLog.e(tag, "使用了数据库缓存,key= $key")
                                })
                            } else {
                                TLog.e(tag, "不使用缓存，使用了网络,key= $key")
                                // Every path that gets here ends in a network fetch, even when the
                                // caller passed isUseCache false.
                                return@flatMap loadFromNetwork(key, isSave, networkCache)
                            }
                        }
                }
            }
    }

    private fun loadFromMemory(key: String, isUseCache: Boolean): Observable<ModelCache> {
        // When memory is switched off or the caller bypasses caching, an empty ModelCache is
        // emitted so that load moves on to the database.
        return if (builder.useMemory && isUseCache) {
            memoryCache.get(key)
                .doOnNext { cache ->
                    if (cache != null) {
                        cache.source = "我是来自内存"
                        cache.setStatus(Constants.SOURCE_CODE_MEMORY)
                        Log.d("我是来自内存", "我是来自内存")
                    }
                }
        } else {
            Observable.just(ModelCache())
        }
    }

    private fun loadFromDisk(key: String, isUseCache: Boolean, isSave: Boolean): Observable<ModelCache> {
        return if (builder.useDisk && isUseCache) {
            diskCache.get(key).doOnNext { modelCache ->
                Log.d("我是来自磁盘", "我是来自磁盘")
                modelCache.source = "我是来自磁盘"
                modelCache.setStatus(Constants.SOURCE_CODE_DISK)
                if (isSave && modelCache.tag != null) {
                    memoryCache.put(key, modelCache)
                }
            }
        } else {
            Observable.just(ModelCache())
        }
    }

    private fun loadFromDatabase(key: String, isUseCache: Boolean, isSave: Boolean): Observable<ModelCache> {
        return if (builder.useDb && isUseCache) {
            dbCache.get(key)
                .doOnNext { modelCache ->
                    Log.d("我是来自数据库", "我是来自数据库")
                    modelCache.source = "我是来自数据库"
                    modelCache.setStatus(Constants.SOURCE_CODE_DB)
                    if (isSave && modelCache.tag != null) {
                        memoryCache.put(key, modelCache)
                    }
                }
        } else {
            Observable.just(ModelCache())
        }
    }

    /**
     * The write runs at once on the calling thread, because just plus subscribe uses no scheduler.
     * The database put then moves itself to the io scheduler.
     */
    fun updateCache(key: String, isSave: Boolean, modelCache: ModelCache) {
        Observable.just(modelCache)
            .doOnNext { cache ->
                if (cache != null) if (isSave && cache.tag != null) {
                    Log.d("更新数据", "更新数据")
                    diskCache.put(key, cache)
                    memoryCache.put(key, cache)
                    dbCache.put(key, cache)
                }
            }.subscribe()
    }

    private fun <T> loadFromNetwork(key: String, isSave: Boolean, cache: NetworkCache<T>): Observable<ModelCache> {
        return cache.fetch(key)
            .flatMap(Function<Any?, ObservableSource<out ModelCache>> { data ->
                Observable.create(ObservableOnSubscribe<ModelCache> { subscriber ->
                    subscriber.onNext(ModelCache(key, Gson().toJson(data)))
                    subscriber.onComplete()
                })
            }).doOnNext { modelCache ->
                Log.d("我是来自网络", "我是来自网络")
                modelCache.source = "我是来自网络"
                modelCache.setStatus(Constants.SOURCE_CODE_NETWORK)
                // Only successful, tagged results are stored, and they go to all three stores
                // whatever the builder's useDisk flag says.
                if (isSave && modelCache.tag != null && modelCache.isSuccess()) {
                    diskCache.put(key, modelCache)
                    dbCache.put(key, modelCache)
                    memoryCache.put(key, modelCache)
                }
            }
    }

    /**
     * Removes the key from the memory cache only.
     */
    fun removeFromMemory(key: String) {
        (memoryCache as MemoryCache).remove(key)
    }

    /**
     * Removes the key from the memory and disk caches.
     */
    fun removeFromMemoryAndDisk(key: String) {
        // Memory is cleared before disk, and the database copy stays, so a later load can still
        // find this key there.
        memoryCache.remove(key)
        diskCache.remove(key)
    }

    /**
     * Removes the key from the memory and database caches.
     */
    fun removeFromMemoryAndDb(key: String) {
        memoryCache.remove(key)
        dbCache.remove(key)
    }

    /**
     * Clears every cache.
     */
    fun clearAll() {
        // Empties every store, and for the database this is done through the helper's release
        // call.
        memoryCache.clear()
        dbCache.clear()
        diskCache.clear()
    }

    /**
     * Defaults turn memory and database on and disk off. Each with method returns the same Builder
     * so calls can be chained.
     */
    class Builder {
        var useMemory = true
        var useDisk = false
        var useDb = true
        var useNetwork = true

        init {
            // Every new Builder overwrites the shared companion application with the current
            // ToysApplication instance.
            application = ToysApplication.instance as Application?
        }

        fun withUseMemory(useMemory: Boolean): Builder {
            this.useMemory = useMemory

            return this
        }

        fun withUseDisk(useDisk: Boolean): Builder {
            this.useDisk = useDisk
            return this
        }

        fun withUseDb(useDb: Boolean): Builder {
            this.useDb = useDb
            return this
        }

        fun withUseNetwork(useNetwork: Boolean): Builder {
            this.useNetwork = useNetwork
            return this
        }

        fun build(): CacheLoader {
            return CacheLoader(this)
        }

    }

    companion object {
        /**
         * Volatile, so the double-checked locking in getOrCreate sees a fully built loader from
         * any thread.
         */
        @Volatile private var instance: CacheLoader? = null
        var application: Application? = null
            private set

        fun createBuilder(context: Context): Builder {
            return Builder()
        }

        /**
         * Asks for memory and database with disk off, but it returns the existing instance if one
         * was already created.
         */
        val defaultLoader: CacheLoader?
            get() = getOrCreate(true, true, false)

        /**
         * The flags take effect only on the call that creates the instance. Later calls return the
         * same loader whatever arguments they pass.
         */
        fun getOrCreate(useMemory: Boolean, useDb: Boolean, useDisk: Boolean): CacheLoader? {
            if (instance == null) {
                synchronized(CacheLoader::class.java) {
                    if (instance == null) {
                        instance = Builder()
                            .withUseMemory(useMemory)
                            .withUseDb(useDb)
                            .withUseDisk(useDisk)
                            .build()
                    }
                }
            }
            return instance
        }

    }

}
