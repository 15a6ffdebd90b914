package com.valtetor.toys52.common.utils.filterutils

import android.os.Environment

object FileUtils {
    /**
     * The root of the shared external storage, where the app keeps its folders.
     */
    fun getStoragePath(): String = Environment.getExternalStorageDirectory().absolutePath
}
