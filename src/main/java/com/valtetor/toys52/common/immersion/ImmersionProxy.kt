/*
 * The fragment forwards its lifecycle calls here. A flag set in onActivityCreated and cleared in
 * onCreate and onDestroy keeps initImmersionBar from running before the fragment's activity
 * exists.
 */
package com.valtetor.toys52.common.immersion

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Fragment沉浸式代理：Fragment的生命周期转到这里，Fragment每次重新显示时
 * （恢复、取消隐藏、在ViewPager中滑到可见）都重新设置一次状态栏。
 * 第一次设置由Fragment自己在onActivityCreated里完成。
 */
class ImmersionProxy(private val fragment: Fragment) {

    /**
     * Throws ClassCastException when the proxy is built, if the fragment does not implement
     * ImmersionOwner.
     */
    private val owner = fragment as ImmersionOwner

    private var activityCreated = false

    fun onCreate(savedInstanceState: Bundle?) {
        activityCreated = false
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        activityCreated = true
    }

    fun onResume() {
        setImmersionBar()
    }

    fun onPause() {}

    fun onDestroy() {
        activityCreated = false
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            setImmersionBar()
        }
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            setImmersionBar()
        }
    }

    private fun setImmersionBar() {
        // All four checks must hold, so a resumed fragment that is hidden or not user-visible in a
        // ViewPager is skipped.
        if (activityCreated && fragment.userVisibleHint && !fragment.isHidden && owner.isImmersionEnabled()) {
            owner.initImmersionBar()
        }
    }
}
