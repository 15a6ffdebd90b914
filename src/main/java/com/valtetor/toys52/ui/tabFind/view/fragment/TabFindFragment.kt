/*
 * Drives the Find tab, which shows a header view above a recommended timeline list with pull to
 * refresh and paging by offset. After lazy init it adds the header, opens SearchActivity when the
 * search bar is tapped and loads hot keywords into the search hint. onResume and onRefresh both
 * ask TabFindPresenter for the header data and the first timeline page, and the results come back
 * through the showX callbacks.
 */
package com.valtetor.toys52.ui.tabFind.view.fragment

import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.search.view.activity.SearchActivity
import com.valtetor.toys52.ui.tabFind.contract.TabFindContract
import com.valtetor.toys52.ui.tabFind.model.TabFindModel
import com.valtetor.toys52.ui.tabFind.presenter.TabFindPresenter
import com.valtetor.toys52.ui.widgets.TabFindHeaderView
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.tab_find_fragment.*

/**
 * 查找页面
 */
class TabFindFragment : BaseImgTxtFragment(), TabFindContract.IView, RefreshEventListener {

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    private var headerView: TabFindHeaderView? = null

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    var presenter: TabFindPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.tab_find_fragment
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // Asks for storage permission when the tab first initialises; null is passed instead of a
        // callback.
        PermissionPageUtils.requestStoragePermisson(context, null)
        // Uses context!!, which throws if the fragment is not attached. The header is added before
        // any data arrives, so it stays above every timeline row.
        headerView = TabFindHeaderView(context!!)
        mAdapter?.addHeaderView(headerView)
        presenter = TabFindPresenter(this, TabFindModel())
        ll_search.setOnClickListener {
            val intent = Intent(context, SearchActivity::class.java)
            context!!.startActivity(intent)
        }
        presenter?.loadHotSearchKeywords()
    }

    override fun onResume() {
        super.onResume()
        // Reload when visible, or when hidden but the list is still empty
        if (!isVisible && (mAdapter == null || mAdapter?.data?.size != 0)) return
        presenter?.loadRecommendTimeLine(0, Constants.REQUEST_LIMIT)
        presenter?.loadFindHeader()
    }

    override fun showFindHeader(headerBean: FindHeaderResponseBean) {
        // Clears the state views from the base class once header data is present, then fills the
        // header.
        hideStates()
        headerView?.setData(headerBean)
    }

    override fun showRecommendTimeLine(list: List<TimeLineResponseBean>?) {
        // Page results go through onTimeLineLoaded in the base class, which handles both refreshes
        // and later pages.
        onTimeLineLoaded(list)
    }

    override fun showHotSearchKeywords(list: List<String>?) {
        if (list != null && list.isNotEmpty()) {
            // Builds the hint from a fixed localized prefix plus only the first hot keyword; an
            // empty or null list leaves the existing hint as it is.
            et_search.hint = getString(R.string.all_user_search) + list?.get(0)
        }
    }

    override fun onRefresh() {
        presenter?.loadFindHeader()
        presenter?.loadRecommendTimeLine(0, Constants.REQUEST_LIMIT)
    }

    override fun onNoMoreData() {
        // The offset is the number of rows already loaded, and 0 when there is no adapter; for
        // example, 10 rows request the page starting at 10.
        presenter?.loadRecommendTimeLine(mAdapter?.data?.size ?: 0, Constants.REQUEST_LIMIT)
    }

    private var disposable: Disposable? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any subscription stored in disposable when the fragment is destroyed.
        disposable?.dispose()
    }

}
