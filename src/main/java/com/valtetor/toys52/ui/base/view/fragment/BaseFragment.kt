/*
 * Provides a base fragment that builds its view through createView and forwards each lifecycle and
 * visibility event to an ImmersionProxy. It also records page views through MTA under the
 * subclass's simple name. Tracking begins in onCreate, ends and restarts as the fragment is
 * hidden, shown or paged out of view, and ends in onDestroy. Subclasses set up their views in
 * initViews, which runs in onActivityCreated after the bar setup.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.toys52.common.immersion.ImmersionOwner
import com.valtetor.toys52.common.immersion.ImmersionProxy
import com.valtetor.toys52.common.utils.MTA
import com.valtetor.toys52.ui.widgets.refresh.RefreshIView
import com.trello.rxlifecycle3.components.support.RxFragment

/**
 * Fragment基类
 * 默认不开启沉浸式,子类可重写isImmersionEnabled开启
 */
abstract class BaseFragment : RxFragment(), ImmersionOwner {


    protected var rootView: View? = null

    // 状态栏背景颜色
    val defaultColor: String?
        get() = null

    /**
     * Set in onCreate; setUserVisibleHint ignores any call that arrives before it.
     */
    private var created: Boolean = false//Fragment is or not create

    /**
     * Keeps onCreate from starting page tracking twice, and is also checked by setUserVisibleHint.
     */
    private var pageTracked = false //是否已开始页面统计

    /**
     * Holds the base class's name, not the subclass's; page tracking uses simpleClassName instead.
     */
    protected var pageName = BaseFragment::class.java.name

    /**
     * Resolved from the runtime class, so each subclass is tracked under its own name.
     */
    val simpleClassName: String
        get() = this.javaClass.simpleName

    abstract fun createView(inflater: LayoutInflater): View?

    abstract fun initViews()


    /**
     * Receives the create, activity-created, resume, pause, hidden, visible-hint and destroy
     * events forwarded below.
     */
    private val immersionProxy: ImmersionProxy = ImmersionProxy(this)

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    override fun isImmersionEnabled(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = createView(inflater)

        //沉浸式代理
        immersionProxy.onCreate(savedInstanceState)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //沉浸式代理
        immersionProxy.onActivityCreated(savedInstanceState)

        // Only one bar setup runs: the immersion bar when enabled, otherwise a plain status bar
        // colour if defaultColor is set.
        if (isImmersionEnabled()) {
            initImmersionBar()
        } else if (defaultColor != null) {
            setStatusBarColor(defaultColor!!)
        }

        // Runs after rootView has been created and the bars have been set up.
        initViews()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        created = true

        if (!pageTracked) {
            pageTracked = true
            MTA.trackBeginPage(context, simpleClassName)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //沉浸式代理
        immersionProxy.onDestroy()
        //Tracker
        MTA.trackEndPage(context!!, simpleClassName)

    }

    /**
     * 初始沉浸式，若需要实现该功能，必须重写isImmersionEnabled方法
     */
    override fun initImmersionBar() {
        // Failures are printed and swallowed, so the bars stay unchanged and no exception leaves
        // this method.
        try {
            ImmersionBar.with(this)
                    .keyboardEnable(true)
                    .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 设置状态栏颜色
     *
     * @param color 颜色值
     */
    fun setStatusBarColor(color: String) {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(color)
                .init()
    }


    override fun onResume() {
        super.onResume()
        //沉浸式代理
        immersionProxy.onResume()

    }

    override fun onPause() {
        super.onPause()
        //沉浸式代理
        immersionProxy.onPause()
    }


    /**
     * GONE removes the view from the layout, unlike setViewInvisible below, which keeps the view's
     * space.
     */
    fun setViewVisible(view: View, isVisible: Boolean) {
        if (isVisible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }

    }

    /**
     * Without this name the extension would compile to the same JVM signature as the member
     * setViewVisible(View, Boolean).
     */
    @JvmName("setThisViewVisible")
    fun View.setViewVisible(isVisible: Boolean) = setViewVisible(this, isVisible)

    fun setViewInvisible(view: View, isVisible: Boolean) {
        if (isVisible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.INVISIBLE
        }

    }

    /**
     * 隐藏显示
     *
     * @param hidden 是否隐藏
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //沉浸式代理
        immersionProxy.onHiddenChanged(hidden)

        // Hiding ends the tracked page, and showing begins it again.
        trackPage(!hidden)

    }


    /**
     * 滑动显示
     * 显示时判断是否可见，若可见，执行相关操作
     *
     * @param isVisibleToUser 是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A hint that arrives before onCreate skips both page tracking and the immersion proxy.
        if (!created || !pageTracked) {
            return
        }

        trackPage(isVisibleToUser)
        //沉浸式代理
        immersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    private fun trackPage(visible: Boolean) {
        if (visible) {
            MTA.trackBeginPage(context, simpleClassName)
        } else {
            MTA.trackEndPage(context!!, simpleClassName)
        }
    }


    /**
     * 开始刷新
     *
     * @param srl 视图
     */
    fun startRefresh(srl: RefreshIView?) {
        srl?.refreshData()
    }

    /**
     * 停止刷新
     *
     * @param srl 视图
     */
    fun stopRefresh(srl: RefreshIView?) {
        srl?.stopRefreshing()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
