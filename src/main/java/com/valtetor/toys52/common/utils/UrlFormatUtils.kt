/*
 * Builds an image URL sized for the ImageView that will show it, by filling the
 * R.string.img_url_format resource with the URL, a width and a height. The width and height come
 * from the view's current size. If the view has not been laid out yet and its size is zero,
 * defaults chosen by the image type constant are used instead.
 */
package com.valtetor.toys52.common.utils

import android.widget.ImageView

import androidx.annotation.IntDef

import com.valtetor.toys52.R

class UrlFormatUtils {

    private val TAG = javaClass.simpleName

    /**
     * Restricts getFormatUrl's type argument to these five constants at lint time; the annotation
     * is not kept in compiled code.
     */
    @IntDef(IMAGE_TEXT, AVATAR, LONG_IMAGE, IMAGE_MSG, IMAGE_ICON)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class IMG_TYPE

    companion object {

        const val IMAGE_TEXT = -2236962
        private const val DEFAULT_IMAGE_TEXT_W = 400
        private const val DEFAULT_IMAGE_TEXT_H = 250

        const val AVATAR = -1118481
        private const val DEFAULT_AVATAR_W = 200
        private const val DEFAULT_AVATAR_H = 200

        const val LONG_IMAGE = -3355443
        private const val DEFAULT_LONG_IMAGE_W = 50
        private const val DEFAULT_LONG_IMAGE_H = 50

        const val IMAGE_MSG = -4473924
        private const val DEFAULT_IMAGE_MSG_W = 60
        private const val DEFAULT_IMAGE_MSG_H = 60

        const val IMAGE_ICON = -5592405
        private const val DEFAULT_IMAGE_ICON_W = 400
        private const val DEFAULT_IMAGE_ICON_H = 400

        fun getFormatUrl(imageView: ImageView, url: String, @IMG_TYPE i: Int): String {
            // Starts from the image-text defaults, so a type value not listed below gets 400 by
            // 250.
            var defaultW = DEFAULT_IMAGE_TEXT_W
            var defaultH = DEFAULT_IMAGE_TEXT_H
            when (i) {
                IMAGE_TEXT -> {
                    defaultW = DEFAULT_IMAGE_TEXT_W
                    defaultH = DEFAULT_IMAGE_TEXT_H
                }
                AVATAR -> {
                    defaultW = DEFAULT_AVATAR_W
                    defaultH = DEFAULT_AVATAR_H
                }
                LONG_IMAGE -> {
                    defaultW = DEFAULT_LONG_IMAGE_W
                    defaultH = DEFAULT_LONG_IMAGE_H
                }
                IMAGE_MSG -> {
                    defaultW = DEFAULT_IMAGE_MSG_W
                    defaultH = DEFAULT_IMAGE_MSG_H
                }
                IMAGE_ICON -> {
                    defaultW = DEFAULT_IMAGE_ICON_W
                    defaultH = DEFAULT_IMAGE_ICON_H
                }
                else -> {
                }
            }

            val w = imageView.width
            val h = imageView.height
            // Each dimension falls back on its own; an AVATAR view measured at 0 by 300 gives
            // width 200 and height 300.
            val width = if (w == 0) defaultW else w
            val height = if (h == 0) defaultH else h
            val formatUrl = imageView.context.resources.getString(R.string.img_url_format, url, width, height)
            TLog.e("UrlFormatUtils", "formatUrl : $formatUrl")
            return formatUrl
        }
    }


}
