package com.valtetor.toys52.common.utils.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 网格分割线：每格右边和下边各画一条系统的列表分割线（最后一列不画右边，最后一行不画下边）
 */
class DividerGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val divider: Drawable?

    init {
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = a.getDrawable(0)
        a.recycle()
    }

    private fun spanCount(parent: RecyclerView): Int {
        return when (val lm = parent.layoutManager) {
            is GridLayoutManager -> lm.spanCount
            is StaggeredGridLayoutManager -> lm.spanCount
            else -> 1
        }
    }

    private fun isLastColumn(position: Int, spanCount: Int) = (position + 1) % spanCount == 0

    private fun isLastRow(position: Int, spanCount: Int, childCount: Int): Boolean {
        val lastRowStart = childCount - (if (childCount % spanCount == 0) spanCount else childCount % spanCount)
        return position >= lastRowStart
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        if (position < 0) return
        val spanCount = spanCount(parent)
        val right = if (isLastColumn(position, spanCount)) 0 else d.intrinsicWidth
        val bottom = if (isLastRow(position, spanCount, itemCount)) 0 else d.intrinsicHeight
        outRect.set(0, 0, right, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            // 下边的横线，延伸到右边竖线的宽度
            val left = child.left - params.leftMargin
            val right = child.right + params.rightMargin + d.intrinsicWidth
            val top = child.bottom + params.bottomMargin
            d.setBounds(left, top, right, top + d.intrinsicHeight)
            d.draw(c)
            // 右边的竖线
            val vLeft = child.right + params.rightMargin
            d.setBounds(vLeft, child.top - params.topMargin, vLeft + d.intrinsicWidth, child.bottom + params.bottomMargin)
            d.draw(c)
        }
    }
}
