/*
 * Shows a pull by moving the first child down and scaling that child's own first child up from its
 * bottom edge by the same distance. This replaces the header stretch of PullScrollView.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * 下拉放大的 ScrollView：在顶部下拉时内容整体下移，最上面的头部以底边为轴放大填满空出的部分，
 * 松手后弹回；刷新与加载更多同 [PullScrollView]。滚动时回调 OnScrollListener.onZoomScroll。
 */
open class PullZoomView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PullScrollView(context, attrs, defStyleAttr) {

    abstract class OnScrollListener {
        open fun onZoomScroll(l: Int, t: Int, oldl: Int, oldt: Int) {}
    }

    private var zoomScrollListener: OnScrollListener? = null

    fun setOnScrollListener(listener: OnScrollListener) {
        zoomScrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after super, so the lambda listener and the load-more check see each change first.
        zoomScrollListener?.onZoomScroll(l, t, oldl, oldt)
    }

    override fun onPull(distance: Float) {
        val content = getChildAt(0) ?: return
        content.translationY = distance
        val zoomView = (content as? ViewGroup)?.getChildAt(0) ?: return
        val h = zoomView.height
        if (h > 0) {
            zoomView.pivotX = zoomView.width / 2f
            zoomView.pivotY = h.toFloat()
            // A 300px zoom view pulled 60px scales by 360/300 = 1.2 about its bottom. It grows
            // upward by 60px, the same gap the translation opened.
            zoomView.scaleX = (h + distance) / h
            zoomView.scaleY = zoomView.scaleX
        }
    }
}
