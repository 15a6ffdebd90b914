/*
 * Lists topics that match the search keyword and opens a topic's detail screen when a row is
 * tapped. showSearchContent stores the keyword, and onRefresh and onNoMoreData ask
 * SearchPresenter.loadTopics for a page at an offset. showTopics then passes the returned list to
 * setAdapterData. The presenter and the click listener are set up in onLazyInit, so a load
 * requested before that reaches a null presenter and does nothing.
 */
package com.valtetor.toys52.ui.search.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.search.contract.SearchContract
import com.valtetor.toys52.ui.search.model.SearchModel
import com.valtetor.toys52.ui.search.presenter.SearchPresenter
import com.valtetor.toys52.ui.topic.view.adapter.Theme2Adapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class SearchThemeFragment : BaseRecyLazyFragment<TopicResponseBean, BaseViewHolder>(),
  SearchContract.IView, RefreshEventListener {
  var keyword = ""

  override fun getLayoutId(): Int {
    return R.layout.common_recy_layout
  }

  // Only remembers the keyword. Results change on the next refresh or page load.
  override fun showSearchContent(content: String) {
    keyword = content
  }

  private var searchPresenter: SearchPresenter? = null
  override fun onDestroyView() {
    super.onDestroyView()

  }
  override fun onLazyInit() {
    super.onLazyInit()
    searchPresenter = SearchPresenter(this, SearchModel())
    adapter?.setOnItemClickListener { _, _, position ->
      adapter?.data?.get(position)?.item?.topic_id?.let {
        DIntent.showTopicDetailActivity(context, it)
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Reloads on resume only while the fragment is visible, so the list follows the latest
    // keyword.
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

  override fun createAdapter(): BaseQuickAdapter<TopicResponseBean, BaseViewHolder>? {
    return Theme2Adapter()
  }

  override fun onRefresh() {
    // A refresh restarts at offset 0 and asks for Constants.REQUEST_LIMIT topics.
    searchPresenter?.loadTopics(keyword, 0, Constants.REQUEST_LIMIT)
  }

  override fun onNoMoreData() {
    // Continues from the current item count. For example, with 40 topics loaded the next request
    // starts at 40.
    searchPresenter?.loadTopics(keyword, adapter?.data?.size ?: 0, Constants.REQUEST_LIMIT)
  }

  override fun showTopics(list: List<TopicResponseBean>?) {
// 数据载入
    setAdapterData(list)
  }
}
