/*
 * Draws a circular check box whose look depends on one value, fill, which runs from 0 (empty) to 1
 * (checked). Setting isChecked, whether from code or a click, animates fill towards the new state
 * over 200ms, and each frame redraws.
 */
package com.valtetor.toys52.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.valtetor.toys52.R

/**
 * 圆形复选框：点击切换选中；选中时圆由中心渐满并画出对勾，取消时渐空
 */
class SmoothCheckBox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val tick = Path()
    private val density = resources.displayMetrics.density
    /**
     * fill scales the filled disc's radius and the tick's alpha. At 0.5 the disc has half the
     * radius and the tick has alpha 127.
     */
    private var fill = 0f
    private var animator: ValueAnimator? = null

    var isChecked: Boolean = false
        set(value) {
            // Setting the same value does nothing. A new value cancels any running animation and
            // starts from the current fill, so a quick second click reverses smoothly.
            if (field == value) return
            field = value
            animator?.cancel()
            animator = ValueAnimator.ofFloat(fill, if (value) 1f else 0f).apply {
                duration = 200
                addUpdateListener {
                    fill = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        }

    init {
        setOnClickListener { isChecked = !isChecked }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 22dp is the preferred size, and resolveSize lets an exact or smaller parent limit win.
        val size = (22 * density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cx = width / 2f
        val cy = height / 2f
        // Inset by 1dp so the 1.5dp outline, half of which lies outside the radius, stays inside
        // the view.
        val r = Math.min(cx, cy) - density
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.5f * density
        paint.color = Color.LTGRAY
        canvas.drawCircle(cx, cy, r, paint)
        if (fill > 0f) {
            paint.style = Paint.Style.FILL
            paint.color = ContextCompat.getColor(context, R.color.icon_crimson)
            canvas.drawCircle(cx, cy, r * fill, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 2 * density
            paint.color = Color.WHITE
            paint.alpha = (255 * fill).toInt()
            tick.reset()
            // The tick's points are fractions of r, so the tick scales with the view.
            tick.moveTo(cx - r * 0.45f, cy)
            tick.lineTo(cx - r * 0.1f, cy + r * 0.35f)
            tick.lineTo(cx + r * 0.45f, cy - r * 0.3f)
            canvas.drawPath(tick, paint)
            paint.alpha = 255
        }
    }
}
