/*
 * Loads each Banner slide through GlideProxy with centre crop; path must be a String or null, or
 * the cast throws.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.widget.ImageView
import com.youth.banner.loader.ImageLoader

/**
 * Banner 的图片加载器，用 Glide 加载图片地址
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        GlideProxy().with(context).normalLoadCenterCrop(path as String?)?.into(imageView)
    }
}
