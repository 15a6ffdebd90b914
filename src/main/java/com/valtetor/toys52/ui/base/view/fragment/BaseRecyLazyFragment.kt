/*
 * Lazy-loading base for list pages: the RecyclerView, adapter and refresh listener are wired in
 * onLazyInit instead of at view creation. Results go through setAdapterData or showListData, which
 * replace or append rows, end the refresh, and show the empty state whenever the adapter ends up
 * with no rows. The latest page size drives onLoadMore. The refresh layout comes from tryLoadLazy
 * unless a subclass overrides getRefreshLayout.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

/**
 * 增加懒加载
 */
abstract class BaseRecyLazyFragment<DataBean, ViewHolder : BaseViewHolder?> : BaseLazyFragment() {
    protected var adapter: BaseQuickAdapter<DataBean, ViewHolder>? = null
    // Some pages read the adapter as mAdapter or getAdapter().
    protected val mAdapter get() = adapter
    /**
     * The adapter property already produces a JVM method getAdapter(), so this function gets a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("currentAdapter")
    protected fun getAdapter() = adapter
    /**
     * 前一页数据加载的项数
     */
    private var loadedCount = 0
    /**
     * This does not call super.onLazyInit, so list setup replaces whatever the base class does at
     * this point.
     */
    override fun onLazyInit() {
        setupRecyclerView()
    }

    /**
     * 由子类实现，拿到[recyclerView]
     */
    protected abstract fun getRecyclerView(): RecyclerView?
    protected open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * 创建列表适配器
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<DataBean, ViewHolder>?
    /**
     * 初始化 recyclerView 与刷新监听
     */
    protected fun setupRecyclerView() {
        getRecyclerView()?.layoutManager = createLayoutManager()
        adapter = createAdapter()
        getRecyclerView()?.setAdapter(adapter)
        getRefreshLayout()?.setRefreshEventListener(this)
    }

    override fun showLoading() {
        val layout = getRefreshLayout()
        if (layout != null && layout.getRefreshStatus() == Constants.RefreshState.DEFAULT) {
            super.showLoading()
        }
    }

    /** 显示数据
     * @param refresh 是否替换全部数据
     * @param msgList 列表数据
     */
    protected fun showListData(refresh: Boolean, msgList: List<DataBean>?) {
        // Records the page size before the adapter changes, for onLoadMore.
        loadedCount = msgList?.size ?: 0
        if (refresh) {
            adapter?.setNewData(msgList)
        } else if (msgList != null) {
            adapter?.addData(msgList)
        }
        getRefreshLayout()?.completeAll()
        // The empty check runs on the whole adapter after the update. For example, an empty
        // load-more page added to 10 rows still calls hideStates.
        if (adapter?.data == null || (adapter?.data?.size ?: 0) == 0) {
            showEmpty()
        } else {
            hideStates()
        }
    }

    /**
     * @param list 请求到的列表数据
     */
    protected fun setAdapterData(list: List<DataBean>?) {
        if (getRefreshLayout() != null) {
            // A refresh layout in the idle state means fresh data, so the list is replaced.
            // Without a layout only a toast is shown and no data is set.
            showListData(getRefreshLayout()?.isIdle() == true, list)
        } else {
            ToastUtil.showShortToast("EasyRefreshLayout is Null,Cannot setAdapterData")
        }
    }

    /**
     * 前一页加载的项数达到[Constants.REQUEST_LIMIT]时调用
     */
    protected open fun onNoMoreData() {}
    final override fun onLoadMore() {
        super.onLoadMore()
        // A page smaller than REQUEST_LIMIT stops load-more; a full page calls onNoMoreData
        // instead.
        if (loadedCount < Constants.REQUEST_LIMIT) {
            getRefreshLayout()?.stopLoadingMore()
        } else {
            onNoMoreData()
        }
    }

    override fun onLoadError(msg: String) {
        super.onLoadError(msg)
        // When adapter is null the comparison is null == 0, which is false, so no error state is
        // shown.
        if (adapter?.data?.size == 0) {
            showError()
        }
        getRefreshLayout()?.completeAll()
    }

    /**
     * The refresh layout of the page; the lazily loaded pages give it through [tryLoadLazy].
     */
    protected open fun getRefreshLayout(): EasyRefreshLayout? = tryLoadLazy()

    /**
     * The default is null, so unless a subclass overrides this or getRefreshLayout, no refresh
     * layout is wired, loading is never shown and setAdapterData only shows a toast.
     */
    protected open fun tryLoadLazy(): EasyRefreshLayout? = null

    /**
     * Passes the current refresh layout, which may be null, to the base class's startRefresh
     * overload.
     */
    protected fun startRefresh() = startRefresh(getRefreshLayout())

    override fun refreshData() {
        // Without a refresh layout, the refresh is started directly through onRefresh.
        getRefreshLayout()?.refreshData() ?: onRefresh()
    }

    private var viewCache: java.util.HashMap<Int, View?>? = null

    /**
     * 清空 ViewCache
     */
    override fun clearViewCache() {
        viewCache?.clear()
    }

    override fun getViewById(id: Int): View? {
        if (this.viewCache == null)
            this.viewCache = java.util.HashMap()
        // A null cache entry counts as a miss, so ids not present in the layout are searched again
        // on each call.
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view
            if (rootView == null) {
                // Returns null without caching when the view does not exist yet or has been
                // destroyed.
                return null
            }
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
            return view
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after teardown so a recreated view is searched fresh.
        clearViewCache()
    }
}
