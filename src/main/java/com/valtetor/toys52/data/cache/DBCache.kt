/*
 * Stores ModelCache entries in the database through the DBHelper singleton, matched by tag. get
 * queries on whatever thread subscribes and always emits exactly one value: the first stored row,
 * or an empty ModelCache when nothing matches. put runs the insert on the io scheduler without
 * waiting for it, and remove and clear hand off to the helper.
 */
package com.valtetor.toys52.data.cache

import com.valtetor.toys52.data.db.DBHelper
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DBCache : ICache {
    var dbHelper: DBHelper
    override fun get(key: String): Observable<ModelCache> {
        // No scheduler is applied here, so the query runs on the subscriber's thread. CacheLoader
        // calls this from inside its flatMap chain.
        return Observable.create(ObservableOnSubscribe<ModelCache> { subscriber ->
            val cache = queryFirst(key)
            if (cache == null) {
                subscriber.onNext(ModelCache())
            } else {
                subscriber.onNext(cache)
            }
            subscriber.onComplete()
        })
    }

    override fun put(key: String, cache: ModelCache) {
        Observable.create(ObservableOnSubscribe<ModelCache> { subscriber ->
            val save = insertCache(key, cache)
            // insertCache always returns true, so whether a value is emitted depends only on
            // disposal, and nothing subscribes to it anyway.
            if (!subscriber.isDisposed && save) {
                subscriber.onNext(cache)
                subscriber.onComplete()
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun remove(key: String) {
        dbHelper.deleteCacheByTag(key)
    }

    override fun clear() {
        dbHelper.release()
    }

    private fun insertCache(key: String, cache: ModelCache): Boolean {
        dbHelper.saveCacheByTag(cache, key)
        return true
    }

    private fun queryFirst(key: String): ModelCache? {
        val modelCaches = dbHelper.queryCacheByTag(key)
        // If several rows share the tag, only the first row the helper returns is used.
        return if (modelCaches.size == 0) null else modelCaches[0]
    }

    init {
        dbHelper = DBHelper.getInstance()
    }
}
