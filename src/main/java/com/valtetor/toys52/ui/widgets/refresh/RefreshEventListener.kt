package com.valtetor.toys52.ui.widgets.refresh

/**
 * 刷新组件状态变化时回调
 */

interface RefreshEventListener {
    /**
     * 刷新回调用户
     */
    fun onRefresh()
    /**
     * 加载更多回调用户
     */
    fun onLoadMore()
}
