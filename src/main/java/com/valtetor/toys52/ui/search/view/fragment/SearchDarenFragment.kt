/*
 * Shows searched users in a lazily loaded, refreshable list and lets the user follow or unfollow
 * each one in place. A keyword stored by showSearchContent goes to SearchPresenter.loadDarens, and
 * the results come back through showDarens into the adapter. A follow tap goes through
 * FollowLikePresenter and returns through onFollowResult, which updates a single row. Both
 * presenters and the click listener are created in onLazyInit, so a load requested before that
 * reaches a null presenter and does nothing.
 */
package com.valtetor.toys52.ui.search.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.search.contract.SearchContract
import com.valtetor.toys52.ui.search.model.SearchModel
import com.valtetor.toys52.ui.search.presenter.SearchPresenter
import com.valtetor.toys52.ui.search.view.adapter.DarenAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class SearchDarenFragment : BaseRecyLazyFragment<DarenSearchResponseBean, BaseViewHolder>(),
  FollowLikeContract.IView, SearchContract.IView, RefreshEventListener {

  var page: Int = 0

  override fun getLayoutId(): Int {
    return com.valtetor.toys52.R.layout.common_recy_layout
  }

  // Only stores the keyword. The next onRefresh or onNoMoreData sends it, and this call loads
  // nothing by itself.
  override fun showSearchContent(content: String) {
    keyword = content
  }

  private var searchPresenter: SearchPresenter? = null
  override fun onDestroyView() {
    super.onDestroyView()

  }

  // 搜索
  var keyword = ""
  var pageCount = 0

  override fun onLazyInit() {
    super.onLazyInit()
    searchPresenter = SearchPresenter(this, SearchModel())
    followPresenter = FollowLikePresenter(this, FollowLikeModel())
    // For child clicks, the follow button toggles the relationship, while the content area or the
    // avatar opens that user's profile.
    adapter?.setOnItemChildClickListener { adapter, view, position ->
      when (view.id) {
        com.valtetor.toys52.R.id.follow -> {
          if (this.adapter?.data?.get(position) == null) {
            return@setOnItemChildClickListener
          }
          val item = adapter?.data?.get(position) as DarenSearchResponseBean
          // 未关注则关注，已关注则取消关注
          if ((item.followed && !item.user_follow) || (!item.followed && !item.user_follow)) {
            // The position is passed along so that onFollowResult can update the same row.
            followPresenter?.followUser(
              Constants.STATUS.FOLLOW,
              this.adapter?.data?.get(position)?.user_id.toString(), FollowType.FOLLOW_USER_TYPE, position
            )
          } else if ((item.followed && item.user_follow) || (!item.followed && item.user_follow)) {
            followPresenter?.followUser(
              Constants.STATUS.UNFOLLOW,
              this.adapter?.data?.get(position)?.user_id.toString(), FollowType.FOLLOW_USER_TYPE, position
            )
          }
        }
        R.id.ll_content, R.id.civ_user_image -> {
          DIntent.showUserInfoActivity(
            context,
            this.adapter?.data?.get(position)?.user_id
          )
        }
      }
    }

  }

  override fun onResume() {
    super.onResume()
    // Reloads on resume only while the fragment is visible, so a hidden tab does not refetch.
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

  override fun createAdapter(): BaseQuickAdapter<DarenSearchResponseBean, BaseViewHolder>? {
    return DarenAdapter()
  }

  override fun onRefresh() {
    // A refresh always restarts at offset 0 and asks for one page of Constants.REQUEST_LIMIT
    // items.
    searchPresenter?.loadDarens(keyword, 0, Constants.REQUEST_LIMIT)
  }

  override fun onNoMoreData() {
    // The next page starts at the number of rows already loaded. For example, with 20 rows shown
    // the request starts at offset 20, and with no adapter it falls back to 0.
    searchPresenter?.loadDarens(keyword, adapter?.data?.size ?: 0, Constants.REQUEST_LIMIT)
  }

  override fun showDarens(list: List<DarenSearchResponseBean>?) {
// 数据载入
    setAdapterData(list)
  }

  private var followPresenter: FollowLikePresenter? = null

  override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
// 更改内存中的关注状态
    adapter?.data?.getOrNull(position)?.user_follow = responseBean.following_state != 0
// 刷新界面
    adapter?.notifyItemChanged(position)
  }

}
