/*
 * Persists ModelCache objects as Java-serialized files in the app cache directory, one file per
 * key with the suffix appended. get reads the file lazily on subscription and falls back to a
 * fresh ModelCache when it is missing or unreadable, while put writes in the background on the io
 * scheduler. Read and write errors are logged and swallowed, never surfaced to callers.
 * Construction needs CacheLoader.application to be set already.
 */
package com.valtetor.toys52.data.cache

import android.util.Log
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

class DiskCache : ICache {
    var cacheDir: File

    companion object {
        private var fileSuffix = ".db"

        /**
         * Deletes depth-first, children before the directory itself, and stops at the first entry
         * that fails, returning false with earlier deletions already done.
         */
        private fun deleteDirectory(dir: File): Boolean {
            if (dir.isDirectory) {
                val children = dir.list()
                for (i in children.indices) {
                    if (!deleteDirectory(File(dir, children[i]))) {
                        return false
                    }
                }
            }
            return dir.delete()
        }
    }

    override fun get(key: String): Observable<ModelCache> {
        // Cold: the file is read anew on every subscription, on the subscriber's thread since no
        // scheduler is set here, and a failed read emits a fresh ModelCache instead of an error.
        var observable: Observable<ModelCache> = Observable.create(ObservableOnSubscribe<ModelCache> { emitter ->
            val cache = readFromFile(key + fileSuffix) as ModelCache?
            emitter.onNext(cache ?: ModelCache())
            emitter.onComplete()
        })
        return observable
    }

    override fun put(key: String, modelCache: ModelCache) {
        // Fire and forget: put returns before the write finishes, so a get issued right after may
        // still read the previous file.
        Observable.create(ObservableOnSubscribe<ModelCache> { emitter ->
            val write = writeToFile(key + fileSuffix, modelCache)
            if (!emitter.isDisposed && write) {
                emitter.onNext(modelCache)
                emitter.onComplete()
            }

        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    override fun remove(key: String) {
        val file = File(cacheDir, key + fileSuffix)
        if (file.exists())
            file.delete()
    }

    override fun clear() {
        // Removes the whole cache directory, including files this class never wrote, then
        // recreates it empty.
        deleteDirectory(cacheDir)
        cacheDir.mkdirs()
    }

    init {
        cacheDir = CacheLoader.application!!.getCacheDir()
    }

    /**
     * Overwrites any existing file of that name; data must be Serializable, otherwise writeObject
     * throws and false is returned.
     */
    private fun writeToFile(name: String, data: ModelCache): Boolean {
        val file = File(cacheDir, name)
        var oos: ObjectOutputStream? = null
        var result: Boolean
        try {
            oos = ObjectOutputStream(FileOutputStream(file))
            oos.writeObject(data)
            oos.flush()
            result = true
        } catch (e: IOException) {
            Log.e("DiskCache 写入缓存错误", e.message.toString())
            result = false
        } catch (e: Exception) {
            Log.e("DiskCache 写入缓存错误", e.message.toString())
            result = false
        } finally {
            closeQuietly(oos)
        }
        return result
    }


    private fun readFromFile(name: String): Any? {
        val file = File(cacheDir, name)
        var result: Any? = null
        if (!file.exists()) {
            return result
        }
        var ois: ObjectInputStream? = null
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream(file)
            ois = ObjectInputStream(fis)
            result = ois.readObject()
        } catch (e: StreamCorruptedException) {
            Log.e("读取错误", e.message.toString())
        } catch (e: IOException) {
            Log.e("读取错误", e.message.toString())
        } catch (e: ClassNotFoundException) {
            Log.e("错误", e.message.toString())
        } finally {
            // Both are closed because if the ObjectInputStream constructor throws, ois stays null
            // and only fis is open.
            closeQuietly(ois)
            closeQuietly(fis)
        }
        return result
    }

    /**
     * Close failures are swallowed so finally-block cleanup never replaces the read or write
     * result.
     */
    private fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: Exception) {
        }
    }

}
