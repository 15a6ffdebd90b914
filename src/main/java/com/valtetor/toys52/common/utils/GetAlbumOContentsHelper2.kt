/*
 * Collects image rows from MediaStore into albums keyed by bucket name, so the album holding the
 * newest photo comes first. The single shared instance must get a context through init before
 * getAlbumStart, which runs readAlbums on an IO thread and hands the list to the callback on the
 * main thread.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.provider.MediaStore
import com.valtetor.toys52.bean.local.AlbumData
import com.valtetor.toys52.bean.local.AlbumItemData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reads the device's photos from MediaStore, newest first, grouped into their albums (buckets).
 */
class GetAlbumOContentsHelper2 private constructor() {

    interface GetAlbumStatus {
        fun onGetAlbumSuccessed(list: List<AlbumData>?)
    }

    /**
     * Application context kept from init; while it is null, getAlbumStart returns at once and the
     * callback is never called.
     */
    private var context: Context? = null

    fun init(context: Context): GetAlbumOContentsHelper2 {
        this.context = context.applicationContext
        return this
    }

    /**
     * Scans off the main thread and answers on it; a failed scan (e.g. no storage permission)
     * answers with no albums.
     */
    fun getAlbumStart(callback: GetAlbumStatus) {
        val ctx = context ?: return
        Observable.fromCallable { readAlbums(ctx) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onGetAlbumSuccessed(it) }, {
                TLog.e("GetAlbumOContentsHelper2", it.message)
                callback.onGetAlbumSuccessed(ArrayList())
            })
    }

    private fun readAlbums(ctx: Context): List<AlbumData> {
        // LinkedHashMap keeps buckets in the order they are first seen. A null bucket name is a
        // valid key, so images without one still form an album.
        val buckets = LinkedHashMap<String?, MutableList<AlbumItemData>>()
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
        // Columns are read below by index in projection order: 0 is the id, 1 the file path, 2 the
        // bucket name.
        ctx.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null file path are skipped and never create a bucket.
                val path = cursor.getString(1) ?: continue
                buckets.getOrPut(cursor.getString(2)) { ArrayList() }.add(AlbumItemData(path, cursor.getLong(0).toString()))
            }
        }
        return buckets.map { AlbumData(it.key, it.value) }
    }

    companion object {
        private val instance = GetAlbumOContentsHelper2()

        fun getAlbumOContentsInstance(): GetAlbumOContentsHelper2 = instance
    }
}
