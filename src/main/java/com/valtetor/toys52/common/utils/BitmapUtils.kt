/*
 * Helpers that turn images into bitmaps, bytes and files: they resolve a media Uri to a file path,
 * render drawables and views into bitmaps, and write bitmaps as JPEG or PNG to app or external
 * storage. saveDrawableById builds on saveBitmap, and getBmpMsg builds on computeBmpSize. The save
 * methods return the target path even when writing fails, because exceptions are only printed.
 */
package com.valtetor.toys52.common.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View

import com.valtetor.toys52.ToysApplication

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

object BitmapUtils {

    /**
     * 根据uri地址得到图片绝对路径
     *
     * @param uri 图片的uri路径
     * @return 得到图片绝对路径
     */
    fun getMediaStoreImgAbsPath(context: Context, uri: Uri?): String? {
        if (uri == null)
            return null
        var imgPath: String? = null
        // A Uri with no scheme, or with the file scheme, is taken to hold the path directly. A
        // content Uri is looked up in the DATA column of its first row, and any other scheme
        // leaves the result null.
        if (uri.scheme == null) {
            imgPath = uri.path
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            imgPath = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val picProj = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = context.contentResolver.query(uri, picProj, null, null, null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (index > -1) {
                        imgPath = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return imgPath
    }

    /**
     * 把图片变成Bytes
     */
    fun transBitmap2Bytes(bitmap: Bitmap): ByteArray {
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }

    fun getBitmap(context: Context, vectorDrawableId: Int): Bitmap? {
        var bitmap: Bitmap? = null
        // Only API levels above LOLLIPOP draw the drawable onto an ARGB_8888 bitmap of its
        // intrinsic size; LOLLIPOP itself and lower levels decode the resource directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            val vectorDrawable = context.getDrawable(vectorDrawableId)!!
            bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
                vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap!!)
            vectorDrawable.setBounds(0, 0, canvas.width, canvas.height)
            vectorDrawable.draw(canvas)
        } else {
            bitmap = BitmapFactory.decodeResource(context.resources, vectorDrawableId)
        }
        return bitmap
    }


    fun saveBmpToFile(context: Context, bmp: Bitmap?, filename: String): String {
        val path: String = context.filesDir.absolutePath
        val file = File(path, filename)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // With a null bmp nothing is compressed, but the stream has already created the file,
            // so an empty file is left and its path is returned.
            bmp?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try { fos?.close() } catch (e: Exception) { e.printStackTrace() }
        }

        return file.absolutePath
    }

    fun saveDrawableById(context: Context, id: Int, title: String): String? {
        val savePath: String?

        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            TLog.e("BitmapUtils", "没有 sdcard")
            savePath = ToysApplication.getInstance()?.filesDir.toString() + "/52Toys/" + title
        } else {
            savePath = Environment.getExternalStorageDirectory().toString() + "/52Toys/" + title
        }

        // An existing file at savePath is returned without being rewritten. Otherwise the write
        // goes through saveBitmap, which picks its own directory under external storage.
        if (File(savePath).exists()) {
            return savePath
        } else {
            val drawable: Drawable? = context.resources.getDrawable(id)
            drawable?.let {
                // The id must name a bitmap resource; any other drawable type throws
                // ClassCastException at this cast.
                val bitmap = (it as BitmapDrawable).bitmap
                return saveBitmap(bitmap, title)
            }

            return null
        }
    }


    fun saveBitmap(bitmap: Bitmap, filename: String): String {
        val storePath = Environment.getExternalStorageDirectory().toString() + "/52Toys"
        val appDir = File(storePath)
        if (!appDir.exists()) {
            // mkdir creates only the last directory level, and its result is not checked; a failed
            // write is caught below.
            appDir.mkdir()
        }
        val file = File(storePath, filename)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try { fos?.close() } catch (e: Exception) { e.printStackTrace() }
        }

        return file.absolutePath
    }


    fun getViewImageCache(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        if (null != bitmap) {
            val screenBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)
            // The drawing cache is destroyed after the bitmap is taken from it; when no cache
            // could be built, the method returns null.
            view.destroyDrawingCache()
            return screenBitmap
        }
        return null
    }

    private fun computeBmpSize(file: File): IntArray {
        val opts = BitmapFactory.Options()
        // Only the header is read, so no pixels are allocated and outWidth and outHeight carry the
        // image size.
        opts.inJustDecodeBounds = true
        opts.inSampleSize = 1
        BitmapFactory.decodeFile(file.absolutePath, opts)
        return intArrayOf(opts.outWidth, opts.outHeight)
    }

    private fun getBmpMsg(file: File, stage: String) {
        val imgSize = computeBmpSize(file)
        // shr 10 divides the byte length by 1024, so 2,048,000 bytes is logged as 2000k.
        TLog.e("TAG", "$stage ： " + String.format(Locale.CHINA,
            "参数：%d*%d, %dk", imgSize[0], imgSize[1], file.length() shr 10))
    }

}
