/*
 * Shows the user's communities in a refreshable list so one can be picked and handed back to the
 * caller as an activity result. Paging is driven by the base list activity through onRefresh and
 * onRequestLimitReached. Both ask the presenter for the same list type with different offsets, and
 * showGroupList feeds each reply into the adapter. A header row returns a result carrying no item
 * fields, while tapping an item returns its id, logo and name.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.bean.responsebean.CommunityEntity
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupContract
import com.valtetor.toys52.ui.tabGroup.model.GroupModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupPresenter
import com.valtetor.toys52.ui.tabGroup.view.adapter.GroupAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_title_layout.*

class GroupSelectActivity : BaseRecyActivity<CommunityEntity, BaseViewHolder>(),
    GroupContract.IView,RefreshEventListener {

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        common_title_bar.setTitleText(getString(R.string.select_community))
        common_title_bar.setDividerVisible(false)
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        val headView = LayoutInflater.from(this).inflate(R.layout.header_community_list, recycler_view, false)
        headView?.setOnClickListener {
            DIntent.setResultGroupSelectActivity(this)
        }
        // If adapter is still null at this point, the ?. calls drop the header and the click
        // listener without any error.
        adapter2?.addHeaderView(headView)
        //点击事件监听
        adapter2?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val communityItem = adapter2?.getItem(position)
            // Any null along the item chain is passed on as null rather than stopping the result.
            DIntent.setResultGroupSelectActivityOnItemRoot(this@GroupSelectActivity, communityItem?.item?.id, communityItem?.item?.logo,communityItem?.item?.name)
        })
        presenter = GroupPresenter(this, GroupModel())
        // The presenter must be assigned before this first load, or the ?. call in onRefresh would
        // skip it.
        onRefresh()
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun createAdapter(): BaseQuickAdapter<CommunityEntity, BaseViewHolder>? {
        return GroupAdapter()
    }

    override fun getLayoutId(): Int = R.layout.common_recy_title_layout

    // Casts the base adapter, which holds because createAdapter returns a GroupAdapter.
    private val adapter2: GroupAdapter? get() = adapter as GroupAdapter?

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // Offset 0 asks for the first page, and a missing user id falls back to 0.
        presenter?.loadGroupList(DataCenter.getInstance().userId ?: 0, type,0)
    }

    /**
     * 上拉加载更多
     */
    override fun onRequestLimitReached() {
        // The offset is the number of items already in the adapter, so 20 loaded items request the
        // next page from offset 20.
        presenter?.loadGroupList(
            DataCenter.getInstance().userId
                ?: 0, type, this.adapter2?.data?.size ?: 0
        )
    }

    private var presenter: GroupPresenter? = null
    // Not reassigned here, so every request uses the all-groups type.
    private var type = GroupType.TYPE_ALL
    override fun showGroupList(t: GroupResponseBean) {
        setAdapterData(t.allOwnJoinDataList)
    }
}
