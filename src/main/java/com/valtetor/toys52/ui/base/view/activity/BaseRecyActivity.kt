/*
 * Provides a base screen that shows a paged list in a RecyclerView inside an EasyRefreshLayout.
 * Subclasses supply both views and the adapter, and initData wires them together. After each
 * request the subclass passes the result to setAdapterData. That call replaces or appends the
 * items, switches between the content and empty views, and stops the refresh indicators. The size
 * of the last batch decides what onLoadMore does.
 */
package com.valtetor.toys52.ui.base.view.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

/**
 * 带有列表布局的Activity
 *
 */
abstract class BaseRecyActivity<DataBean, ViewHolder : BaseViewHolder?> : BaseActivity() {


    /**
     * Built once by createAdapter in initRecyclerView and null before initData runs, so every use
     * goes through safe calls.
     */
    protected var adapter: BaseQuickAdapter<DataBean, ViewHolder>? = null

    /**
     * Size of the last list given to setAdapterData, or 0 for null; onLoadMore compares it with
     * Constants.REQUEST_LIMIT.
     */
    private var requestCount = 0


    /**
     * 获取 EasyRefreshLayout
     *
     * @return EasyRefreshLayout
     */
    protected abstract fun getRefreshLayout(): EasyRefreshLayout?

    /**
     * 获取 RecyclerView
     *
     * @return RecyclerView
     */
    protected abstract fun getRecyclerView(): RecyclerView?

    /**
     * 创建 XXXAdapter
     *
     * @return 返回XXXAdapter
     */
    protected abstract fun createAdapter(): BaseQuickAdapter<DataBean, ViewHolder>?

    /**
     * 初始化 RecyclerView
     */
    protected fun initRecyclerView() {
        getRecyclerView()?.layoutManager = createLayoutManager()
        adapter = createAdapter()
        getRecyclerView()?.adapter = adapter
        getRefreshLayout()?.setRefreshEventListener(this)

    }

    /**
     * 创建 LayoutManager
     *
     * @return 返回 LayoutManager
     */
    protected open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecyclerView()
    }

    /**
     * Starts a load as a pull-down would.
     */
    fun refreshData() {
        // Without a refresh layout there is no pull-down animation, and onRefresh is called
        // directly.
        getRefreshLayout()?.refreshData() ?: onRefresh()
    }

    override fun showLoading() {
        // 下拉刷新不显示ProgressBar
        val layout = getRefreshLayout()
        // A null layout, or any state other than DEFAULT, shows no progress bar.
        if (layout != null && layout.getRefreshStatus() == Constants.RefreshState.DEFAULT) {
            super.showLoading()
        }
        // 加载更多不显示ProgressBar，也不执行任何操作
    }

    /**
     * 刷新数据
     *
     * @param isNewData 刷新
     * @param list      数据列表
     */
    protected fun refreshAdapter(isNewData: Boolean, list: List<DataBean>?) {
        //刷新
        if (isNewData) {
            adapter?.setNewData(list)
        } else {
            //加载更多，按 Collection 重载追加数据
            list?.let {
                // The cast selects the addData overload that takes a whole collection, not a
                // single item.
                adapter?.addData(it as Collection<DataBean>)
            }
        }
        // 有数据时显示内容，否则显示空视图
        if (adapter?.data != null && adapter?.data?.size != 0) {
            showContentView()
        } else {
            showEmptyView()
        }


    }

    // 给Adapter设值
    protected fun setAdapterData(list: List<DataBean>?) {
        if (getRefreshLayout() != null) {
            requestCount = list?.size ?: 0
            // 刷新
            refreshAdapter(getRefreshLayout()?.isIdle() ?: false, list)
            getRefreshLayout()?.completeAll()
        } else {
            ToastUtil.showShortToast("EasyRefreshLayout is Null,Cannot setAdapterData")
        }
    }


    final override fun onLoadMore() {
        super.onLoadMore()
        // Were the limit 10, a batch of 6 would stop loading more, while a full batch of 10 would
        // call onRequestLimitReached.
        if (requestCount < Constants.REQUEST_LIMIT) {
            getRefreshLayout()?.stopLoadingMore()
        } else {
            onRequestLimitReached()
        }
    }

    /**
     * 达到请求最大请求次数的回调方法
     */
    protected open fun onRequestLimitReached() {

    }

    /**
     * 请求错误的回调
     *
     * @param msg 错误信息
     */
    override fun onLoadError(msg: String) {
        super.onLoadError(msg)
        if (adapter != null) {
            // The error view appears only when no items are loaded, so rows already shown stay
            // visible.
            if (adapter?.data?.size == 0) {
                showErrorView()
            }
        }

        getRefreshLayout()?.completeAll()
    }


}
