/*
 * Builds a page around a pull-to-zoom view, using either a topic layout or a group layout as the
 * subclass chooses. Lazy init wires the zoom view's scroll and refresh events to this fragment,
 * adds the subclass's header and bottom views, and makes the title bar's left button close the
 * activity. Scroll offsets are forwarded to the abstract onZoomScroll. Views are looked up through
 * an id cache that is cleared when the view is destroyed.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.PullZoomEventView
import com.valtetor.toys52.ui.widgets.PullZoomView
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

/**
 * 如果[isTopicLayout]为false，则以Group的样式创建
 */
abstract class BasePullZoomFragment:BaseImgTxtFragment(),UserInfoContract.IView {
    override fun onMessageCount(responseBean: MessageCountResponseBean) {
        // Calls the UserInfoContract.IView implementation by name instead of the one from
        // BaseImgTxtFragment.
        super<UserInfoContract.IView>.onMessageCount(responseBean)
    }

    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        super<UserInfoContract.IView>.onUserInfo(responseBean)
    }

    override fun getLayoutId(): Int {
        // The layout is chosen on every call from isTopicLayout, so the subclass should return the
        // same value for the fragment's whole life.
        return if (isTopicLayout()) R.layout.frag_common_topic_pullzoom_layout
        else R.layout.frag_common_group_pullzoom_layout
    }

    abstract fun isTopicLayout(): Boolean

    override fun getRecyclerView(): RecyclerView? {
        return getViewById(R.id.recycler_view) as RecyclerView?
    }

    override fun onLazyInit() {
        super.onLazyInit()
        setupZoomView()
        // Unlike the pull-scroll variant, the header is kept only in a local variable, so it
        // cannot be reached later except through its container.
        val headerView = createHeaderView()
        headerView?.isFocusable = true
        headerView?.isFocusableInTouchMode = true
        (getViewById(R.id.ll_head_container) as LinearLayout).addView(headerView)
        (getViewById(R.id.fl_bottom_container) as FrameLayout).addView(createBottomView())
        (getViewById(R.id.common_title_bar) as CommonTitleBar).setOnLeftBtnClickListener{
            AppActivityManager.getAppManager().finishActivity(activity)
        }
    }

    private fun setupZoomView() {
        // Looks the view up directly on rootView instead of through getViewById. If rootView is
        // null, no listener is attached.
        val pullZoomView: PullZoomEventView? = rootView?.findViewById<PullZoomEventView>(R.id.pull_zoom_event_view)
        pullZoomView?.setOnScrollListener(object : PullZoomView.OnScrollListener() {
            override fun onZoomScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Runs the widget listener's own handling first, then passes the same four offsets
                // to the subclass.
                super.onZoomScroll(l, t, oldl, oldt)
                this@BasePullZoomFragment.onZoomScroll(l, t, oldl, oldt)
            }
        })
        // Registers this fragment to receive the zoom view's refresh events, since
        // getRefreshLayout returns null.
        rootView?.findViewById<PullZoomEventView>(R.id.pull_zoom_event_view)?.mRefreshEventListener = this
    }

    /***
     * 下拉放大视图滚动时的回调
     */
    abstract fun onZoomScroll(x: Int, y: Int, oldX: Int, oldY: Int)
    abstract fun createHeaderView(): View?

    /***
     * 添加到底部容器的视图
     */
    abstract fun createBottomView(): View?
    private var viewCache: java.util.HashMap<Int, View?>?=null

    override fun getViewById(id: Int): View? {
        if (this.viewCache == null)
            this.viewCache = java.util.HashMap()
        // A null cache entry counts as a miss, so ids not present in the layout are searched again
        // on each call.
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                // Returns null without caching before the view is created or after it is
                // destroyed.
                return null
            }
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
            return view
        }
        return view
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return null
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views after the hierarchy is torn down, so a recreated view is searched
        // fresh.
        clearViewCache()
    }
}
