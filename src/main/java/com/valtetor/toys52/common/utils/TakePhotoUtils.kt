package com.valtetor.toys52.common.utils

import com.valtetor.toys52.common.utils.imgcompress.CompressConfig

/**
 * Settings of the photo flow.
 */
object TakePhotoUtils {
    /**
     * Photos to publish are cut to the same longest side and size as CompressImageUtils uses.
     */
    fun getCompressConfig(): CompressConfig =
        CompressConfig(CompressImageUtils.compressLength, CompressImageUtils.compressKB * 1024)
}
