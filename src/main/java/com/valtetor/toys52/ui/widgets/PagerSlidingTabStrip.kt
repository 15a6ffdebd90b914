/*
 * Builds one equal-width text tab per adapter page in a horizontally scrollable row and draws a
 * bar under the current tab. setViewPager hooks into the pager. Its scroll callbacks store the
 * position and offset and redraw, so onDraw slides the bar between neighbouring tabs. Its page
 * selection restyles the tabs and scrolls the selected one towards the centre. A tab click only
 * sets the pager's current item, and the listener does the rest. Tabs are rebuilt only by
 * notifyDataSetChanged, so it must be called again when the adapter's pages change.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.valtetor.toys52.R

/**
 * ViewPager 的标签栏：每页一个标签（页标题），点击切页，选中标签下有一条随滑动移动的指示线
 */
class PagerSlidingTabStrip @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    private val tabsContainer = LinearLayout(context)
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pager: ViewPager? = null
    /**
     * The page at the bar's left edge and the fraction of the way to the next page, both taken
     * from onPageScrolled.
     */
    private var currentPosition = 0
    private var currentOffset = 0f
    /**
     * The defaults are a 2dp bar and 14sp text, both converted to pixels here.
     */
    private var indicatorHeight = (2 * resources.displayMetrics.density).toInt()
    private var textSize = (14 * resources.displayMetrics.scaledDensity).toInt()

    init {
        // Stretches the container to the strip's width so the weight-1 tabs share it evenly.
        isFillViewport = true
        setWillNotDraw(false)
        isHorizontalScrollBarEnabled = false
        addView(tabsContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicatorPaint.color = ContextCompat.getColor(context, R.color.indicator_yellow)
    }

    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPosition = position
                currentOffset = positionOffset
                invalidate()
            }

            override fun onPageSelected(position: Int) {
                updateTabStyles()
                // Scroll x that centres the tab. A 200px tab at left 800 in a 1000px strip gives
                // 800 - 400 = 400.
                tabsContainer.getChildAt(position)?.let { smoothScrollTo(it.left - (width - it.width) / 2, 0) }
            }
        })
        notifyDataSetChanged()
    }

    /**
     * 按 ViewPager 的适配器重建标签
     */
    fun notifyDataSetChanged() {
        // Old tabs are removed first, so with no pager or adapter the strip is left empty.
        tabsContainer.removeAllViews()
        val adapter = pager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context)
            tab.text = adapter.getPageTitle(i)
            tab.gravity = Gravity.CENTER
            tab.setSingleLine()
            val pad = (16 * resources.displayMetrics.density).toInt()
            tab.setPadding(pad, 0, pad, 0)
            // Each tab captures its own index i.
            tab.setOnClickListener { pager?.currentItem = i }
            tabsContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        currentPosition = pager?.currentItem ?: 0
        updateTabStyles()
    }

    /**
     * 标签文字大小，单位 px
     */
    fun setTextSize(textSizePx: Int) {
        textSize = textSizePx
        updateTabStyles()
    }

    /**
     * 指示线高度，单位 px
     */
    fun setIndicatorHeight(indicatorLineHeightPx: Int) {
        indicatorHeight = indicatorLineHeightPx
        invalidate()
    }

    private fun updateTabStyles() {
        // Styles come from the pager's current item, not from currentPosition, which follows the
        // page under the bar during a drag.
        val selected = pager?.currentItem ?: 0
        for (i in 0 until tabsContainer.childCount) {
            val tab = tabsContainer.getChildAt(i) as TextView
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            tab.paint.isFakeBoldText = i == selected
            tab.setTextColor(ContextCompat.getColor(context, if (i == selected) R.color.font_black else R.color.font_gray))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = tabsContainer.getChildAt(currentPosition) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        val next = tabsContainer.getChildAt(currentPosition + 1)
        // Interpolates towards the next tab. With tabs at 0-200 and 200-400 and an offset of 0.25,
        // the bar spans 50 to 250. The last tab has no next tab, so its bar does not move.
        if (next != null && currentOffset > 0f) {
            left += (next.left - tab.left) * currentOffset
            right += (next.right - tab.right) * currentOffset
        }
        // The bar occupies the bottom indicatorHeight pixels.
        canvas.drawRect(left, (height - indicatorHeight).toFloat(), right, height.toFloat(), indicatorPaint)
    }
}
