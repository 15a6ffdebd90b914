/*
 * A TextView styled in code as a small badge with white bold 11sp text on a rounded red shape. Its
 * FrameLayout params place it at the top end corner. setTargetView puts it over a view, wrapping
 * that view in a new FrameLayout when needed. The gravity and margin setters cast and edit those
 * FrameLayout params, so they require the badge's params to still be FrameLayout ones.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.valtetor.toys52.common.utils.DensityUtil

/**
 * 角标：一个圆角的红底白字 TextView，叠在目标 View 的一角（目标放进一个 FrameLayout 里）
 */
class BadgeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : TextView(context, attrs, defStyleAttr) {

    init {
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP)
        setTextColor(Color.WHITE)
        typeface = Typeface.DEFAULT_BOLD
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        gravity = Gravity.CENTER
        setPadding(dp(5), dp(1), dp(5), dp(1))
        setBackground(9, Color.RED)
        // 有数字时才显示
        visibility = View.GONE
    }

    /**
     * 圆角半径（dp）与底色
     */
    fun setBackground(dipRadius: Int, badgeColor: Int) {
        val r = dp(dipRadius).toFloat()
        // All eight radii, an x and a y for each of the four corners, share r; with no inner
        // rectangle the whole shape is filled.
        val shape = ShapeDrawable(RoundRectShape(FloatArray(8) { r }, null, null))
        shape.paint.color = badgeColor
        background = shape
    }

    fun setBadgeGravity(gravity: Int) {
        val params = layoutParams as FrameLayout.LayoutParams
        params.gravity = gravity
        layoutParams = params
    }

    /**
     * 角标外边距，单位 dp
     */
    fun setBadgeMargin(leftDip: Int, topDip: Int, rightDip: Int, bottomDip: Int) {
        val params = layoutParams as FrameLayout.LayoutParams
        params.setMargins(dp(leftDip), dp(topDip), dp(rightDip), dp(bottomDip))
        layoutParams = params
    }

    /**
     * 把角标叠到目标上：目标本在 FrameLayout 里就直接加入，否则在目标原来的位置换上一个
     * 装着目标和角标的 FrameLayout
     */
    fun setTargetView(target: View?) {
        (parent as? ViewGroup)?.removeView(this)
        // A null target, or one with no parent, stops here after the badge has already left any
        // earlier parent.
        val targetParent = target?.parent as? ViewGroup ?: return
        if (targetParent is FrameLayout) {
            targetParent.addView(this)
            return
        }
        val index = targetParent.indexOfChild(target)
        val targetParams = target.layoutParams
        targetParent.removeView(target)
        val container = FrameLayout(context)
        // The wrapper takes the target's index and layout params, so it sits exactly where the
        // target was, and the target then fills the wrapper.
        targetParent.addView(container, index, targetParams)
        container.addView(target, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        container.addView(this)
    }

    private fun dp(value: Int) = DensityUtil.dip2px(context, value.toFloat())
}
