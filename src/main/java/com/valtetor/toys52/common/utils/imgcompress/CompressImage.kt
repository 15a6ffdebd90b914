package com.valtetor.toys52.common.utils.imgcompress

import com.valtetor.toys52.bean.local.lubancompress.TImage

/**
 * Compresses a batch of images and reports through CompressListener.
 */
interface CompressImage {
    fun compress()

    interface CompressListener {
        fun onCompressSuccess(images: ArrayList<TImage>)

        fun onCompressFailed(images: ArrayList<TImage>?, msg: String?)
    }
}
