package com.valtetor.toys52.ui.base.view

/**
 * Activity/Fragment的基类view
 */
interface BaseView {

    /**
     * 显示加载框
     */
    fun showLoading()

    /**
     * 隐藏加载框
     */
    fun hideLoading()

    /**
     * 加载数据错误
     * @param msg 错误信息
     */
    fun onLoadError(msg : String)

    /**
     * 网络错误，点击重试
     */
    fun onNetErrorRetry() {}

    /**
     * 默认空实现，按需复写
     */
    fun onViewReady() {}
}
