/*
 * Lists topics followed by a user with Theme2Adapter, paging through FollowedTopicPresenter. Lazy
 * init routes item taps to topic detail by topic_id, builds the presenter and starts a refresh.
 * Refresh and load-more both take their offset and limit from the refresh layout's mPageOffset and
 * mPageLimit. showTopics passes results to the adapter. setUserId should be called before lazy
 * init, or requests go out with userId 0.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedTopicContract
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedTopicModel
import com.valtetor.toys52.ui.tabMine.follow.presenter.FollowedTopicPresenter
import com.valtetor.toys52.ui.topic.view.adapter.Theme2Adapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

/**
 * 用于显示专题列表
 */
class FollowedTopicFragment : BaseRecyLazyFragment<TopicResponseBean, BaseViewHolder>(), FollowedTopicContract.IView,
    RefreshEventListener {

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    private var userId: Int = 0
    private var presenter: FollowedTopicPresenter? = null


    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun createAdapter(): BaseQuickAdapter<TopicResponseBean, BaseViewHolder>? {
        return Theme2Adapter()
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // If the adapter, its data or the item is null, the safe-call chain passes a null topic id
        // to showTopicDetailActivity.
        mAdapter?.setOnItemClickListener { _, _, position ->
            DIntent.showTopicDetailActivity(
                context,
                mAdapter?.data?.get(position)?.item?.topic_id
            )
        }
        // Built before startRefresh, so the first onRefresh finds a presenter instead of skipping
        // the request.
        presenter = FollowedTopicPresenter(this, FollowedTopicModel())
        startRefresh()
    }

    /**
     * 初始化其他用户id
     */
    fun setUserId(userId: Int): FollowedTopicFragment {
        this.userId = userId
        return this
    }

    override fun onRefresh() {
        // Unlike the album list, the page size comes from the layout's mPageLimit rather than a
        // constant.
        presenter?.getFollowedTopics(
            userId,
            easy_refresh_layout.mPageOffset.toString(),
            easy_refresh_layout.mPageLimit.toString()
        )
    }

    override fun onNoMoreData() {
        // Identical to onRefresh; the layout's current offset decides which page arrives.
        presenter?.getFollowedTopics(
            userId,
            easy_refresh_layout.mPageOffset.toString(),
            easy_refresh_layout.mPageLimit.toString()
        )
    }

    // Presenter callback; the possibly null list goes straight to the base setAdapterData.
    override fun showTopics(list: List<TopicResponseBean>?) {
        setAdapterData(list)
    }
}
