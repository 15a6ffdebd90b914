package com.valtetor.toys52.common.utils

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Clears the app's cache folders (internal and external).
 */
object DataCleanManager {
    fun clearAllCache(context: Context) {
        cacheDirs(context).forEach { deleteDir(it) }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = arrayListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private fun deleteDir(dir: File) {
        dir.listFiles()?.forEach {
            if (it.isDirectory) deleteDir(it)
            it.delete()
        }
    }
}
