/*
 * Builds a page in which a header image sits above a pull-to-scroll view, and adds the subclass's
 * header and bottom views to fixed containers when lazy init runs. As the user scrolls, the title
 * bar fades in and two menu views swap visibility once the scroll passes a threshold. View lookups
 * go through a per-fragment id cache, which is emptied in onDestroyView so that a recreated view
 * is looked up again.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.PullScrollEventView
import com.valtetor.toys52.ui.widgets.UserInfoMenuView
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

abstract class BasePullScrollFragment:BaseImgTxtFragment(),UserInfoContract.IView {
    override fun getRecyclerView(): RecyclerView? {
        return getViewById(R.id.recycler_view) as RecyclerView?
    }

    override fun onMessageCount(responseBean: MessageCountResponseBean) {
        // Calls the UserInfoContract.IView implementation by name instead of the one from
        // BaseImgTxtFragment.
        super<UserInfoContract.IView>.onMessageCount(responseBean)
    }

    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        super<UserInfoContract.IView>.onUserInfo(responseBean)
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // The scroll listener is registered before headerView is assigned below, and it returns
        // early while headerView is null, so scroll events that come before this point change
        // nothing.
        setupScrollView()
        this.headerView = createHeaderView()
        headerView?.isFocusable = true
        headerView?.isFocusableInTouchMode = true
        (getViewById(R.id.ll_head_container) as LinearLayout).addView(headerView)
        (getViewById(R.id.fl_bottom_container) as FrameLayout).addView(createBottomView())
        (getViewById(R.id.common_title_bar) as CommonTitleBar).setRightIconVisible(true)
        (getViewById(R.id.common_title_bar) as CommonTitleBar).setRightTextVisible(false)
        (getViewById(R.id.common_title_bar) as CommonTitleBar).setOnLeftBtnClickListener {
            // Closes the host activity through the app-wide activity manager instead of only
            // popping this fragment.
            AppActivityManager.getAppManager().finishActivity(activity)
        }
        (getViewById(R.id.common_title_bar) as CommonTitleBar).setOnRightBtnClickListener {
            onRightBtnClick()
        }
        ((getViewById(R.id.recycler_view) as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }


    abstract fun createHeaderView(): View?
    protected open fun onRightBtnClick() {}
    /**
     * The threshold is the header height minus the suspend menu height, so the floating menu
     * appears when the menu row reaches the top. For example, 300px minus 50px gives a threshold
     * of 250px.
     */
    private fun setupScrollView() {
        // 滚动超过此距离时显示悬浮菜单
        val threshold = resources.getDimension(R.dimen.pull_scroll_view_header_height) - resources
            .getDimension(R.dimen.suspend_menu_view_height)
        (getViewById(R.id.pull_scroll_view) as PullScrollEventView).setHeader(getViewById(R.id.iv_header) as ImageView)
        (getViewById(R.id.pull_scroll_view) as PullScrollEventView).setHeaderHeight(activity?.let {
            (SystemUtils.getScreenWidth(it)/1.5).toInt()
        } ?: 0)
        (getViewById(R.id.pull_scroll_view) as PullScrollEventView).setOnScrollListener { scrollY ->
            if (headerView == null) return@setOnScrollListener
            // The header image height is set to the screen width divided by 1.5, so 1080px gives
            // 720. It falls back to 0 when the fragment has no activity.
            TLog.d(pageName, "scrollY=$scrollY")
            // The two include views are passed true only when scrollY is exactly 0, meaning the
            // page is at rest at the top.
            setViewInvisible(getViewById(R.id.include_left2)!!, scrollY == 0f)
            setViewInvisible(getViewById(R.id.include_right2)!!, scrollY == 0f)
            (getViewById(R.id.common_title_bar) as CommonTitleBar).setTotalAlpha(scrollY / threshold)
            // The title bar alpha above is scrollY / threshold and is not clamped, so 125 of 250
            // gives 0.5 and values grow past 1 beyond the threshold.
            val showSuspendMenu = scrollY > threshold
            // The two menus are always passed opposite flags, so exactly one of them is shown at a
            // time.
            setViewInvisible(getViewById(R.id.user_info_menu_view_scrolled) as UserInfoMenuView,!showSuspendMenu)
            setViewInvisible(getViewById(R.id.user_info_menu_view_suspend) as UserInfoMenuView,showSuspendMenu)
        }
        (getViewById(R.id.pull_scroll_view) as PullScrollEventView).mRefreshEventListener = this
    }

    /**
     * 添加到底部容器的视图
     */
    abstract fun createBottomView(): View?
    private var headerView: View?=null
    /**
     * Maps a view id to its view and is created on first lookup. A null result is stored too, but
     * it reads back as a miss.
     */
    private var viewCache: java.util.HashMap<Int, View?>?=null

    override fun getViewById(id: Int): View? {
        if (this.viewCache == null)
            this.viewCache = java.util.HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                // Returns null without caching when the fragment has no view yet, or none any
                // longer.
                return null
            }
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
            return view
        }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_common_pullscroll_layout
    }

    /**
     * No EasyRefreshLayout is used; refresh events come from the pull scroll view, which gets this
     * fragment as its listener in setupScrollView.
     */
    override fun getRefreshLayout(): EasyRefreshLayout? {
        return null
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is cleared after the hierarchy is destroyed, so stale views are not returned
        // after the view is recreated.
        clearViewCache()
    }
}
