/*
 * Clips the normal image drawing to the largest circle centred in the padded content box.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 圆形图片（头像）：图片裁成内容区内最大的圆
 */
class CircleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    private val circle = Path()

    override fun onDraw(canvas: Canvas) {
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // The path is rebuilt on each draw, so changes to size or padding apply. A 100x60 content
        // box gives radius 30 at (50, 30), plus the padding offsets.
        circle.reset()
        circle.addCircle(paddingLeft + w / 2f, paddingTop + h / 2f, Math.min(w, h) / 2f, Path.Direction.CW)
        // Restoring to the saved count afterwards keeps the clip off any later drawing.
        val count = canvas.save()
        canvas.clipPath(circle)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
