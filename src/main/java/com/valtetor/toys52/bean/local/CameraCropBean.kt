/*
 * Holds the settings for an image-crop request: aspect ratio, output size, whether to return data,
 * the source and target Uris, and the output format. The companion supplies the crop intent action
 * and data type strings, plus two presets that fill the full constructor.
 */
package com.valtetor.toys52.bean.local

import android.graphics.Bitmap
import android.net.Uri

class CameraCropBean {
    var crop = true
    var aspectX = 0
    var aspectY = 0
    var outputX = 0
    var outputY = 0
    var returnData = false
    var uri: Uri? = null
    var fileUri: Uri? = null
    var outputFormat: String? = null

    /**
     * Leaves outputFormat null; only the full constructor falls back to PNG.
     */
    constructor() {}
    constructor(
        crop: Boolean,
        aspectX: Int,
        aspectY: Int,
        outputX: Int,
        outputY: Int,
        returnData: Boolean,
        uri: Uri?,
        fileUri: Uri?,
        outputFormat: String?
    ) {
        this.crop = crop
        this.aspectX = aspectX
        this.aspectY = aspectY
        this.outputX = outputX
        this.outputY = outputY
        this.returnData = returnData
        this.uri = uri
        this.fileUri = fileUri
        // 默认使用PNG格式
        this.outputFormat = outputFormat ?: Bitmap.CompressFormat.PNG.toString()
    }

    companion object {
        var CROP_ACTION = "com.android.camera.action.CROP"
        var CROP_DATA_AND_TYPE = "image/*"
        /**
         * Preset with a 1:1 aspect and 300x300 output; the format defaults to PNG.
         */
        fun genCommonSquareCameraCropBean(
            returnData: Boolean,
            uri: Uri?, fileUri: Uri?
        ): CameraCropBean {
            return CameraCropBean(true, 1, 1, 300, 300, returnData, uri, fileUri, null)
        }

        /**
         * Preset with a 3:1 aspect; the 960x320 output keeps that ratio, since 960/320 = 3.
         */
        fun genCommonRectCameraCropBean(returnData: Boolean, uri: Uri?, fileUri: Uri?): CameraCropBean {
            return CameraCropBean(true, 3, 1, 960, 320, returnData, uri, fileUri, null)
        }
    }
}
