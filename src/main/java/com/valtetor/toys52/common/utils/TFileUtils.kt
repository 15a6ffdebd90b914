package com.valtetor.toys52.common.utils

import java.io.File

/**
 * Files of the photo flow.
 */
object TFileUtils {
    /**
     * Deletes the file at path, if there is one.
     */
    fun delete(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        val file = File(path)
        return file.isFile && file.delete()
    }
}
