/*
 * Passes PullScrollView's refresh turns straight to a RefreshEventListener. Load-more turns are
 * forwarded too, but calls that come too soon after the previous one are dropped.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.filterutils.TimeUtils
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * PullScrollView 的轻微封装，将翻动事件转发给 RefreshEventListener
 */
class PullScrollEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PullScrollView(context, attrs, defStyleAttr) {
    var mRefreshEventListener: RefreshEventListener? = null
    private var lastRefreshTime: Long = 0
    init {
        setOnTurnListener(object : PullScrollView.OnTurnListener{
            override fun onRefresh() {
                mRefreshEventListener?.onRefresh()
            }

            override fun onLoadMore() {
                val curTime = TimeUtils.getCurrentTimeInLong()
                // 距上次触发超过超时时间才加载更多
                if (curTime - lastRefreshTime > Constants.PULL_SCROLL_VIEW_REFRESH_TIME_OUT) {
                    mRefreshEventListener?.onLoadMore()
                }
                // This is updated on every call, including skipped ones, so the gap is measured
                // from the last attempt. With a timeout of 1000, calls at t, t+600 and t+1200
                // forward only the first.
                lastRefreshTime = curTime
            }
        })
    }

    override fun setHeader(view: View) {
        super.setHeader(view)
    }

}
