package com.valtetor.toys52.ui.widgets.refresh

/**
 * 刷新控件的状态管理接口，控件需要有刷新（头）和加载更多（尾）的功能
 */
interface RefreshIView {

    /**
     * 开始刷新
     */
    fun refreshData()
    /**
     * 停止刷新
     */
    fun stopRefreshing()
    /**
     * 停止加载更多
     */
    fun stopLoadingMore()
    /**
     * 加载更多结束，页码加一
     */
    fun loadNextPage()
    /**
     * 状态恢复 stopRefreshing+loadNextPage
     */
    fun completeAll()
    /**
     * 刷新用户数据拉伸
     */
    fun setHeadDragRate(rate:Float)

    /**
     * 头部拖动时的回调
     */
    fun setOnToysDragListener(dragListener:(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int)->Unit)
    /**
     * 状态变化接口
     */
    fun setRefreshEventListener(listener: RefreshEventListener?)


}
