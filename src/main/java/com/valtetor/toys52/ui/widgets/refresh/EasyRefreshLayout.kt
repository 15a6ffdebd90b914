/*
 * Extends SmartRefreshLayout with two flags of its own, one for refreshing and one for loading
 * more, plus a page offset that callers read to build their next request. The library's refresh
 * callback sets the refreshing flag, resets the offset and notifies the RefreshEventListener, and
 * its load-more callback sets the loading-more flag. The caller ends each cycle with
 * stopRefreshing, stopLoadingMore, loadNextPage or completeAll. Each of these calls the library's
 * finish method only while the matching flag is set, so calling one again does nothing.
 */
package com.valtetor.toys52.ui.widgets.refresh

import android.content.Context
import android.util.AttributeSet
import com.valtetor.toys52.common.utils.Constants
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener

/**
 * 自定义刷新控件
 */
class EasyRefreshLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SmartRefreshLayout(context, attrs, defStyleAttr), RefreshIView {

    /**
     * 当前是处于刷新状态
     */
    private var refreshing = false

    /**
     * 当前是处于加载状态
     */
    private var loadingMore = false

    /**
     * 刷新组件的操作状态回调
     */
    private var refreshEventListener: RefreshEventListener? = null

    init {
        // The library measures the rebound time in milliseconds, and a drag rate below 1 makes the
        // header move less than the finger.
        this.setReboundDuration(500)
        this.setDragRate(0.8f)
        this.setOnRefreshListener(OnRefreshListener {
            refreshing = true
            // A refresh always starts again from the first page.
            mPageOffset = DEFAULT_PAGE_OFFSET
            refreshEventListener?.onRefresh()
        })
        this.setOnLoadMoreListener(OnLoadMoreListener {
            loadingMore = true
            refreshEventListener?.onLoadMore()
        })

    }


    /**
     * The first page number, 1 unless withPageOffset changes it; mPageLimit is the page size taken
     * from Constants and is not used in this class.
     */
    var DEFAULT_PAGE_OFFSET = 1
    var mPageOffset = DEFAULT_PAGE_OFFSET
    var mPageLimit = Constants.REQUEST_LIMIT

    /**
     * For example, withPageOffset(0) makes a refresh request page 0, and completeAll then sets the
     * offset to 1.
     */
    fun withPageOffset(offset: Int): EasyRefreshLayout {
        DEFAULT_PAGE_OFFSET = offset
        mPageOffset = offset
        return this
    }



    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        return super.setEnableLoadMore(enabled)

    }

    override fun refreshData() {
        // autoRefresh fires the OnRefreshListener set in init, so the flag is set and the offset
        // is reset as for a pull.
        this.autoRefresh()
    }

    override fun stopRefreshing() {

        if (refreshing) {
            super.finishRefresh()
            refreshing = false
        }

    }

    override fun stopLoadingMore() {

        // Ends a load-more without moving the offset, as when a request fails, so the same page is
        // asked for again.
        if (loadingMore) {
            this.finishLoadMore()
            loadingMore = false
        }

    }

    override fun loadNextPage() {

        // The offset advances when a load-more is in progress, e.g. 2 becomes 3. completeAll calls
        // this too, after setting the offset itself for a first page.
        if (loadingMore) {
            mPageOffset += 1
            this.finishLoadMore()
            loadingMore = false
        }
    }


    override fun setOnToysDragListener(dragListener: (Boolean, Float, Int, Int, Int) -> Unit) {
        // Replaces any multipurpose listener set earlier and passes only the header-moving events
        // to the lambda.
        this.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(
                    header: RefreshHeader?,
                    isDragging: Boolean,
                    percent: Float,
                    offset: Int,
                    headerHeight: Int,
                    maxDragHeight: Int
            ) {
                dragListener(
                        isDragging, percent, offset, headerHeight, maxDragHeight
                )
            }
        })
    }

    override fun setHeadDragRate(rate: Float) {

    }


    override fun setRefreshEventListener(listener: RefreshEventListener?) {

        this.refreshEventListener = listener

    }

    /**
     * 获取刷新状态
     * 1. 正在刷新
     * 2. 正在加载更多
     * 3. 未发生
     */

    fun getRefreshStatus(): Int {

        // If both flags are set, refreshing is reported.
        return when {
            refreshing -> Constants.RefreshState.REFRESHING
            loadingMore -> Constants.RefreshState.LOADING
            else -> Constants.RefreshState.DEFAULT
        }

    }

    fun isIdle(): Boolean = refreshing || !refreshing && !loadingMore

    override fun completeAll() {

        // Any load but a load-more brings in the first page, so the next load-more asks for the
        // one after it.
        if (!loadingMore) mPageOffset = DEFAULT_PAGE_OFFSET + 1
        // After a refresh with a first page of 1 the offset becomes 2, and loadNextPage then does
        // nothing. After a load-more at offset 2, the offset goes to 3.
        this.stopRefreshing()
        this.loadNextPage()

    }
}
