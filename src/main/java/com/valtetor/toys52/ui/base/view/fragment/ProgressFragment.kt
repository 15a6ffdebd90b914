/*
 * Hosts a subclass page inside a shared frame that also holds empty and error overlays, and shows
 * a loading dialog over it. createView builds the frame and keeps the two overlays, which the
 * state methods then toggle. initViews creates the dialog, and the loading methods do nothing
 * until it has run. A tap on the network-error view and loadData both reach onRefresh, which is
 * empty here, so nothing loads unless a subclass overrides it. The dialog is dismissed on pause
 * and on destroy.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.BaseView
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.ReminderDialog
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * 带进度条的Fragment
 */
abstract class ProgressFragment : BaseFragment(), BaseView, RefreshEventListener {

    private var reminderDialog: ReminderDialog? = null

    private var emptyView: View? = null
    private var errorView: View? = null

    abstract fun getLayoutId(): Int
    override fun createView(inflater: LayoutInflater): View? {
        // The base frame is inflated without a parent, so the subclass layout's size comes from
        // the content frame it is added to.
        val fragView = LayoutInflater.from(context).inflate(R.layout.base_act_frag, null ,false) as ViewGroup
        emptyView = fragView.findViewById(R.id.fl_empty)
        errorView = fragView.findViewById(R.id.fl_error)
        val flBaseContent = fragView.findViewById<FrameLayout>(R.id.fl_base_content)
        // If the frame has no content area, the subclass layout is never added.
        flBaseContent?.addView(inflater.inflate(getLayoutId(),
            null, false))
        fragView.findViewById<View>(R.id.view_net_error)?.setOnClickListener {
            onNetErrorRetry()
        }
       return fragView
    }

    override fun initViews() {
        // Until this runs, reminderDialog is null and showLoading and hideLoading do nothing.
        reminderDialog = ReminderDialog()
        reminderDialog?.setMessage(resources.getString(R.string.loading_now))
    }
    override fun onNetErrorRetry() {
        onRefresh()
    }

    override fun showLoading() {
        // This skips the call when the dialog is already showing or the fragment is detached. The
        // host must be a BaseActivity, or the cast throws.
        if (reminderDialog != null && !reminderDialog!!.isShowing && activity != null) {
                reminderDialog!!.showIn(activity as BaseActivity)
        }
    }

    /**
     * A load error only closes the dialog; showing the error overlay is left to showError.
     */
    override fun onLoadError(msg: String) {
        hideLoading()
    }

    override fun hideLoading() {
        if (reminderDialog != null && reminderDialog!!.isShowing) {
            reminderDialog!!.dismissDialog()
        }
    }

    /**
     * For example, an empty list shows the empty overlay and hides the error one, while a
     * non-empty list hides both.
     */
    protected fun trackPage(isListEmpty: Boolean) {
        if (isListEmpty) {
            showEmpty()
        } else {
            hideStates()
        }
    }

    protected open fun showEmpty() {
        // If the empty overlay is already visible, the error overlay is not touched.
        if (emptyView?.visibility != View.VISIBLE) {
            emptyView?.visibility = View.VISIBLE
            errorView?.visibility = View.GONE
        }
    }

    protected fun showError() {
        if (errorView?.visibility != View.VISIBLE) {
            emptyView?.visibility = View.GONE
            errorView?.visibility = View.VISIBLE
        }
    }

    protected fun hideStates() {
        emptyView?.visibility = View.GONE
        errorView?.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // This keeps the dialog from staying on screen over a page that is leaving.
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDestroy() {
        super.onDestroy()
        hideLoading()
    }

    override fun onRefresh() {}

    override fun onLoadMore() {}

    /**
     * Starts a load as a pull-down would: here straight through onRefresh, in the list bases
     * through their refresh layout.
     */
    open fun refreshData() {
        onRefresh()
    }

    open fun loadData() {
        // The chain is loadData, then refreshData, then onRefresh.
        refreshData()
    }

    /**
     * The view with this id in the page; the list bases keep the views they find in a cache.
     */
    open fun getViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {}

}
