/*
 * Shows search results as image-and-text timeline posts, paged through TblCrossTimelinePresenter
 * using the keyword stored by showSearchContent. Refresh and load-more build the same TblCrossForm
 * and differ only in the refresh flag and the offset. The presenter answers through
 * onTimeLineLoaded, which passes the flag to showListData so that a reload can be told apart from
 * an append. The presenter is created in onLazyInit, and any load requested before that does
 * nothing.
 */
package com.valtetor.toys52.ui.search.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ThemeSortType
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.search.contract.SearchContract
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class SearchPicArticleFragment : BaseImgTxtFragment(), TblCrossTimelineContract.IView,
  SearchContract.IView, RefreshEventListener {
  private var timelinePresenter: TblCrossTimelineContract.IPresenter? = null
  var keyword = ""
  override fun getLayoutId(): Int {
    return R.layout.common_recy_layout
  }

  override fun showSearchContent(content: String) {
    keyword = content
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onLazyInit() {
    super.onLazyInit()
    timelinePresenter = TblCrossTimelinePresenter(this, TblCrossTimelineModel())
  }

  override fun onResume() {
    super.onResume()
    // Reloads on resume only while the fragment is visible.
    if (isVisible) {
      refreshData()
    }
  }

  override fun tryLoadLazy(): EasyRefreshLayout? {
    return easy_refresh_layout
  }

  override fun getRecyclerView(): RecyclerView? {
    return recycler_view
  }

  override fun onTimeLineLoaded(isRefresh: Boolean, list: List<TimeLineResponseBean>?) {
    // isRefresh is the same flag that the matching loadTimeLine call sent, true from onRefresh and
    // false from onNoMoreData.
    showListData(isRefresh, list)
  }

  override fun onRefresh() {
    // Starts at offset 0, takes its page size from the refresh layout's mPageLimit and passes the
    // SORT_HOT_DEFAULT sort type.
    timelinePresenter?.loadTimeLine(
      true,
      TblCrossForm(
        0,
        0,
        0,
        0,
        keyword,
        ThemeSortType.SORT_HOT_DEFAULT.type,
        0,
        easy_refresh_layout.mPageLimit
      )
    )
  }

  override fun onNoMoreData() {
    // The offset is the number of posts already held. For example, with 10 loaded and mPageLimit
    // at 10, the request asks for posts from 10 onward.
    timelinePresenter?.loadTimeLine(
      false,
      TblCrossForm(
        0,
        0,
        0,
        0,
        keyword,
        ThemeSortType.SORT_HOT_DEFAULT.type,
        adapter?.data?.size ?: 0,
        easy_refresh_layout.mPageLimit
      )
    )
  }
}
