/*
 * Defers a fragment's setup and data loading until its view exists, it is visible to the user, and
 * initViews has run. onViewCreated, setUserVisibleHint and initViews each set one flag and then
 * call checkLazyLoad. The lazyLoaded flag makes onLazyInit run at most once, while onLazyLoadData
 * can run again on later visible passes.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.os.Bundle
import android.view.View

/**
 * 懒加载 Fragment 基类
 */
abstract class BaseLazyFragment : ProgressFragment() {

    protected open fun shouldPreload(): Boolean = false

    private var viewCreated: Boolean = false
    private var userVisible: Boolean = false
    private var resumed: Boolean = false
    private var lazyLoaded: Boolean = false


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        checkLazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            userVisible = true
            checkLazyLoad()
        } else {
            userVisible = false
            // Becoming invisible calls onLazyPause each time.
            onLazyPause()
        }
    }

    /**
     * Being final, subclasses cannot skip setting the resumed flag. With shouldPreload false,
     * which is the default, onLazyInit runs here right away, without waiting for visibility.
     */
    final override fun initViews() {
        super.initViews()
        resumed = true
        if (shouldPreload()) {
            checkLazyLoad()
        } else {
            loadLazyOnce()
        }
    }

    // 判断是否满足懒加载条件
    private fun checkLazyLoad() {
        // This branch is reached only after the full pass below has cleared viewCreated. From then
        // on, each new visible hint reloads data without calling onLazyViewCreated again.
        if (!viewCreated && userVisible && resumed) {
            loadLazyOnce()
            onLazyLoadData()
        }
        // The first time all three flags hold, view setup and the data load run. Clearing
        // userVisible makes the next true visible hint start a new pass.
        if (viewCreated && userVisible && resumed) {
            viewCreated = false
            loadLazyOnce()
            onLazyViewCreated()
            onLazyLoadData()
            userVisible = false
        }
    }

    private fun loadLazyOnce() {
        if (lazyLoaded) return
        onLazyInit()
        lazyLoaded = true
    }

    /**
     * 懒加载初始化，仅执行一次
     */
    abstract fun onLazyInit()

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    /**
     * View 创建完毕
     */
    protected open fun onLazyViewCreated() {}


    /**
     * 加载数据
     */
    protected open fun onLazyLoadData() {}

    /**
     * Lazy 暂停
     */
    protected open fun onLazyPause() {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
