/*
 * Forwards the refresh and load-more events of PullZoomView to mRefreshEventListener; while it is
 * null, the events are dropped.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * PullZoomView 的轻微封装，将翻动事件转发给 RefreshEventListener
 */
class PullZoomEventView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PullZoomView(context, attrs, defStyleAttr) {
    /**
     * Read on each event, so it can be set or changed at any time.
     */
    var mRefreshEventListener: RefreshEventListener? = null

    init {
        // Installed once here. Calling setOnTurnListener later replaces this forwarding.
        setOnTurnListener(object : PullScrollView.OnTurnListener {
            override fun onRefresh() {
                mRefreshEventListener?.onRefresh()
            }

            override fun onLoadMore() {
                mRefreshEventListener?.onLoadMore()
            }
        })
    }
}
