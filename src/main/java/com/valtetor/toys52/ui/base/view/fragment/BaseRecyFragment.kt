/*
 * Base for list pages that are set up in initViews. It connects a RecyclerView to a
 * BaseQuickAdapter and an optional EasyRefreshLayout. Each page of results passes through
 * setListData, which replaces the list when the refresh layout is idle and appends to it
 * otherwise, then picks the empty or content state. The size of the latest page is kept so that
 * onLoadMore can decide whether to stop loading or call onNoMoreData. View lookups are cached by
 * id until onDestroyView.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

abstract class BaseRecyFragment<DataBean, ViewHolder : BaseViewHolder?> : ProgressFragment() {
    override fun initViews() {
        super.initViews()
        // Runs after super.initViews so the subclass's views exist when the list is wired.
        setupRecyclerView()
    }
    protected var adapter: BaseQuickAdapter<DataBean, ViewHolder>? = null
    /**
     * Size of the most recent page passed to setListData, read by onLoadMore.
     */
    private var loadedCount = 0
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
        // This fragment becomes the refresh layout's listener, so pull and load-more events come
        // back here.
        getRefreshLayout()?.setRefreshEventListener(this)
    }

    override fun showLoading() {
        val layout = getRefreshLayout()
        // The full loading state is shown only while the refresh layout is in its DEFAULT state,
        // so pulls and load-more do not cover the list. It is never shown without a refresh
        // layout.
        if (layout != null && layout.getRefreshStatus() == Constants.RefreshState.DEFAULT) {
            super.showLoading()
        }
    }

    /**
     * @param list 请求到的列表数据
     */
    protected fun setListData(list: List<DataBean>?) {
        loadedCount = list?.size ?: 0
        // With no layout, isIdle() != false is true. For example, an empty load-more page while 20
        // rows are shown is not idle and the adapter has data, so hideStates runs.
        if (list.isNullOrEmpty() && (getRefreshLayout()?.isIdle() != false || adapter?.data.isNullOrEmpty())) {
            showEmpty()
        } else {
            hideStates()
        }
        val layout = getRefreshLayout()
        if (layout != null) {
            // Idle means a first load or a refresh, so the data is replaced; otherwise the page is
            // appended. Without a refresh layout the adapter is left unchanged.
            if (layout.isIdle()) {
                adapter?.setNewData(list)
            } else if (list != null) {
                adapter?.addData(list)
            }
            layout.completeAll()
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
        // The error state is shown only when the adapter holds no rows, so rows already loaded
        // stay visible.
        if (adapter != null && adapter!!.data != null && adapter!!.data.size == 0) {
            showError()
        }
        getRefreshLayout()?.completeAll()
    }

    protected abstract fun getRefreshLayout(): EasyRefreshLayout?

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
        // Cleared after teardown so views from the old hierarchy are not returned after
        // recreation.
        clearViewCache()
    }
}
