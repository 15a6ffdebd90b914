/*
 * Keeps ModelCache values in memory as Gson JSON strings in an LruCache, so put stores a snapshot
 * and each get deserializes a new copy. A miss emits an empty ModelCache instead of an error.
 */
package com.valtetor.toys52.data.cache

import android.text.TextUtils
import android.util.LruCache
import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

class MemoryCache : ICache {

    override fun get(key: String): Observable<ModelCache> {
        val observable = Observable.create(ObservableOnSubscribe<ModelCache> { emitter ->
            val value: String? = lruCache.get(key)
            if (emitter.isDisposed) {
                return@ObservableOnSubscribe
            }
            // Both an absent key (null) and an empty string count as a miss.
            if (TextUtils.isEmpty(value)) {
                emitter.onNext(ModelCache())
            } else {
                emitter.onNext(Gson().fromJson(value, ModelCache::class.java))
            }
            emitter.onComplete()
        })
        return observable
    }

    override fun put(key: String, modelCache: ModelCache) {
        lruCache.put(key, Gson().toJson(modelCache))
    }

    override fun remove(key: String) {
        lruCache.remove(key)
    }

    override fun clear() {
        lruCache.evictAll()
    }

    private val lruCache: LruCache<String, String> =
        object : LruCache<String, String>((Runtime.getRuntime().maxMemory() / 8).toInt()) {
            override fun sizeOf(key: String, value: String): Int {
                return utf8Length(key, value)
            }

            private fun utf8Length(key: String, value: String): Int {
                try {
                    val utf8 = Charset.forName("UTF-8")
                    return value.toByteArray(utf8).size
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                    return value.toByteArray().size
                }

            }
        }
}
