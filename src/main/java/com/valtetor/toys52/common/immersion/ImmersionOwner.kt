package com.valtetor.toys52.common.immersion

/**
 * 由Fragment实现，ImmersionProxy据此在Fragment可见时设置沉浸式状态栏
 */
interface ImmersionOwner {

    /**
     * 是否开启沉浸式
     */
    fun isImmersionEnabled(): Boolean

    /**
     * 设置沉浸式状态栏
     */
    fun initImmersionBar()
}
