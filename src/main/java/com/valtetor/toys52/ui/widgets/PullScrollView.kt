/*
 * Takes over downward drags while the view is scrolled to the top and turns half of the finger's
 * travel into a pull distance. onPull shows that distance by stretching the header, and subclasses
 * override it to show the pull another way. On release the distance animates back to zero through
 * onPull, and onRefresh fires at once if the pull reached refreshDistance. Separately, a downward
 * scroll change that reaches the bottom of the first child fires onLoadMore.
 */
package com.valtetor.toys52.ui.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ScrollView

/**
 * 可下拉的 ScrollView：在顶部继续下拉时头部（[setHeader]）随之拉长，松手后弹回，拉得够远
 * 就翻出刷新（OnTurnListener.onRefresh）；滚到底部时翻出加载更多（onLoadMore）。
 */
open class PullScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface OnTurnListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var header: View? = null
    private var headerHeight = 0
    private var turnListener: OnTurnListener? = null
    private var scrollListener: ((scrollY: Float) -> Unit)? = null
    private val density = resources.displayMetrics.density
    // 下拉的距离（手指移动距离的一半），及松手时翻出刷新所需的距离、下拉的上限
    private var pulled = 0f
    /**
     * With density 2 these are 120px and 400px. A 300px drag pulls 150px, which is enough to
     * refresh.
     */
    private val refreshDistance = 60 * density
    private val maxPull = 200 * density
    private var lastY = 0f

    open fun setHeader(view: View) {
        header = view
    }

    /**
     * 头部不下拉时的高度
     */
    fun setHeaderHeight(height: Int) {
        headerHeight = height
        header?.let {
            it.layoutParams.height = height
            it.requestLayout()
        }
    }

    fun setOnTurnListener(listener: OnTurnListener) {
        turnListener = listener
    }

    /**
     * 滚动时回调当前的滚动距离
     */
    fun setOnScrollListener(listener: (scrollY: Float) -> Unit) {
        scrollListener = listener
    }

    /**
     * 显示下拉了 distance 像素：头部拉长这么多
     */
    protected open fun onPull(distance: Float) {
        val h = header ?: return
        // Unless setHeaderHeight has given a positive resting height, the header is left alone.
        if (headerHeight > 0) {
            h.layoutParams.height = headerHeight + distance.toInt()
            h.requestLayout()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke(t.toFloat())
        val content = getChildAt(0) ?: return
        // t + height is the visible bottom. With content 2000 high and a view 800 high, t = 1200
        // reaches it.
        if (t > oldt && t + height >= content.height) {
            turnListener?.onLoadMore()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // Recorded in dispatchTouchEvent because onTouchEvent may not see the DOWN when a
            // child handles it.
            lastY = ev.y
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - lastY
                lastY = ev.y
                // While a pull is under way, upward moves shrink it instead of scrolling.
                // Returning true keeps ScrollView from scrolling as well.
                if (scrollY == 0 && (dy > 0 || pulled > 0)) {
                    pulled = (pulled + dy / 2).coerceIn(0f, maxPull)
                    onPull(pulled)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (pulled > 0) {
                val refresh = pulled >= refreshDistance
                ValueAnimator.ofFloat(pulled, 0f).apply {
                    duration = 200
                    addUpdateListener { onPull(it.animatedValue as Float) }
                    start()
                }
                // Reset before the animation ends, so a new drag starts from zero.
                pulled = 0f
                if (refresh) {
                    turnListener?.onRefresh()
                }
            }
        }
        return super.onTouchEvent(ev)
    }
}
