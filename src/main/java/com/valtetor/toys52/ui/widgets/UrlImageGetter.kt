/*
 * Supplies images for HTML rendered into a TextView. Each source returns an empty placeholder
 * drawable right away, while Glide loads the bitmap asynchronously. When the bitmap arrives it is
 * scaled to the screen width and stored in the placeholder. The container's text is then
 * reassigned so the TextView lays out again with the placeholder's new size.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog

class UrlImageGetter(var container: TextView, var context: Context): Html.ImageGetter {

    var tag: String? = null
    /**
     * Screen width in pixels, read once at construction. Every loaded image is scaled to exactly
     * this width.
     */
    var displayWidth: Int

    init {
        this.tag = this.javaClass.simpleName
        displayWidth = context.resources.displayMetrics.widthPixels
    }

    override fun getDrawable(source: String): Drawable {

        val b = UrlDrawable()

        GlideProxy().with(context).asBitmap()?.load(source)?.into(object : SimpleTarget<Bitmap>(){
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                TLog.d(tag, "Glide : " + resource.width + " Height : " + resource.height)

                // The same factor is used on both axes, so the aspect ratio is kept. For example,
                // a 540 by 300 image on a 1080-pixel screen gets 2.0 and becomes 1080 by 600.
                val scale = displayWidth.toFloat() / (resource.width)
                val matrix = Matrix()
                matrix.postScale(scale, scale)

                val resized = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, matrix, true)

                b.sourceBitmap = resized
                // The TextView sizes the image from these bounds, so they must match the resized
                // bitmap.
                b.setBounds(0, 0, resized.width, resized.height)

                container.invalidate()
                // Reassigning the text makes the TextView lay out its content again and pick up
                // the placeholder's new bounds.
                container.text = container.text

            }
        })
        return b
    }

    /**
     * Placeholder returned to Html before loading finishes. It draws nothing until sourceBitmap is
     * set.
     */
    internal inner class UrlDrawable : BitmapDrawable() {

        var sourceBitmap: Bitmap? = null
        override fun draw(canvas: Canvas) {

            if (sourceBitmap != null) {
                canvas.drawBitmap(sourceBitmap!!, 0f, 0f, paint)
            }

        }

    }
}
