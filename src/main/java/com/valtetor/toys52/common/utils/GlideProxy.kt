/*
 * Wraps one GlideRequests handle so callers choose a Glide scope once through a with() overload
 * and then build a request with a load variant. Each with() stores the scope in mGlideRequests and
 * returns this same instance for chaining. Every other method reads that field, so with() must
 * come first, or each of them returns null.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.valtetor.toys52.R
import com.valtetor.toys52.common.imageloader.GlideApp
import com.valtetor.toys52.common.imageloader.GlideRequest
import com.valtetor.toys52.common.imageloader.GlideRequests

class GlideProxy {

    /**
     * Null until a with() call; with(fragment) can set it back to null.
     */
    private var mGlideRequests: GlideRequests? = null

    fun with(context: Context): GlideProxy{
        mGlideRequests = GlideApp.with(context)
        return this
    }

    fun with(activity: FragmentActivity): GlideProxy{
        mGlideRequests = GlideApp.with(activity)
        return this
    }

    fun with(fragment: Fragment): GlideProxy{
        // A fragment with no context sets the field to null rather than keeping an earlier scope,
        // so later loads return null.
        mGlideRequests = fragment.context?.let { GlideApp.with(it) }
        return this
    }

    /**
     * 可以指定返回的资源是 Drawable , Bitmap
     */

    fun asBitmap(): GlideRequest<Bitmap>? = mGlideRequests?.asBitmap()

    fun load(url: String?): GlideRequest<Drawable>? =
        mGlideRequests?.load(url)?.dontAnimate()

    fun load(byteArray: ByteArray?): GlideRequest<Drawable>? =
        mGlideRequests?.load(byteArray)

    fun load(bitmap: Bitmap): GlideRequest<Drawable>? = mGlideRequests?.load(bitmap)

    /**
     * The same toys mipmap serves as both placeholder and error image.
     */
    fun normalLoad(url: String?): GlideRequest<Drawable>? {
        return mGlideRequests?.load(url)?.dontAnimate()?.error(R.mipmap.toys)
            ?.placeholder(R.mipmap.toys)
    }

    fun normalLoadCenterCrop(url: String?): GlideRequest<Drawable>? {
        // Builds on normalLoad, so the crop sits on top of its placeholder, error image and
        // dontAnimate.
        return normalLoad(url)?.centerCrop()
    }

    fun loadAvatar(url: String?): GlideRequest<Drawable>? {
        // Avatars get only an error image and no placeholder.
        return mGlideRequests?.load(url)?.dontAnimate()?.error(R.mipmap.civ_nomal)
    }

    //加载本地资源
    fun load(resourceId: Int): GlideRequest<Drawable>? {
        return mGlideRequests?.load(resourceId)?.dontAnimate()
    }

}
