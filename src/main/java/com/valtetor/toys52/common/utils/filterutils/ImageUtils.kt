package com.valtetor.toys52.common.utils.filterutils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.valtetor.toys52.common.utils.Constants
import java.io.File
import java.io.FileOutputStream
import java.net.URL

object ImageUtils {
    /**
     * Writes the bitmap as JPEG and returns the file's path. With inDir true, path is a folder
     * and the file gets a new name in it; otherwise path is the file itself.
     */
    fun saveToFile(path: String, inDir: Boolean, bitmap: Bitmap?): String {
        val file = if (inDir) File(path, "IMG_" + System.currentTimeMillis() + ".jpeg") else File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    /**
     * Saves the bitmap in the app's picture folder and tells the gallery about it.
     */
    fun saveImageToGallery(context: Context, bitmap: Bitmap?) {
        val path = saveToFile(Constants.APP_IMAGE, true, bitmap)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(path))))
    }

    /**
     * Downloads and decodes an image; call it off the main thread. Null when that fails.
     */
    fun getBitmap(url: String): Bitmap? {
        return try {
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        }
    }
}
