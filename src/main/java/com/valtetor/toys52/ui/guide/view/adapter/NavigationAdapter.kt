/*
 * Pages are ready-made Views that the adapter adds to and removes from the ViewPager container.
 * The View itself serves as the page key, so isViewFromObject is a plain identity check.
 */
package com.valtetor.toys52.ui.guide.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 引导页的 ViewPager 适配器，每页是一个已经填充好的 View
 */
class NavigationAdapter(context: Context, private val pages: MutableList<View>?) : PagerAdapter() {

    override fun getCount(): Int = pages?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pager asks for pages only when the count is positive, so a null list gives a count
        // of 0 and is never indexed here.
        val page = pages!![position]
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
