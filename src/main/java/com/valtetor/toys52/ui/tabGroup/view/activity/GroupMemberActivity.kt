/*
 * Shows a paged list of a group's members under a header for the group owner, and lets the user
 * follow or unfollow any of them. BaseRecyActivity supplies the adapter and refresh layout;
 * GroupMemberPresenter fills the list through showMemberList, and FollowLikePresenter reports
 * follow changes through onFollowResult. Both follow paths go through
 * JudgeUtils.unFollowSmWithDialog with a position, where -1 means the header's owner, and that
 * position comes back to onFollowResult to choose what to update. ownBean is shared between the
 * header callbacks, showMemberList and onFollowResult.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.tabGroup.contract.MemberListContract
import com.valtetor.toys52.ui.tabGroup.model.GroupMemberModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupMemberPresenter
import com.valtetor.toys52.ui.tabGroup.view.adapter.CommunityMemberAdapter
import com.valtetor.toys52.ui.widgets.CommunityMemberHeaderView
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_title_layout.*

class GroupMemberActivity : BaseRecyActivity<CommunityMemberBean.ItemBean, BaseViewHolder>(), FollowLikeContract.IView,
    MemberListContract.IView, RefreshEventListener {

    private var headerView: CommunityMemberHeaderView? = null

    private var groupId = 0

    private var followLikePresenter: FollowLikePresenter? = null

    private var presenter: GroupMemberPresenter? = null

    // Owner data from the last member list; it is null until the first load, so header taps before
    // then pass null ids.
    private var ownBean: CommunityMemberBean.OwnBean? = null

    override fun getLayoutId(): Int = R.layout.common_recy_title_layout

    override fun initData(bundle: Bundle?) {
        // Runs before anything touches adapter; every later adapter call uses ?. and does nothing
        // while it is null.
        super.initData(bundle)
        groupId = intent.getIntExtra(Constants.IntentName.GROUP_ID, 0)
        common_title_bar.setTitleText(getString(R.string.community_member))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        headerView = CommunityMemberHeaderView(this)

        headerView?.mOnChildViewClickListener = object : CommunityMemberHeaderView.OnChildViewClickListener {
            override fun onFollowClicked() {
                JudgeUtils.unFollowSmWithDialog(
                    this@GroupMemberActivity,
                    followLikePresenter,
                    JudgeUtils.getFollowRequestByIsFollow(ownBean?.follow),
                    ownBean?.user_id.toString(),
                    JudgeUtils.getFollowUserTypeByIsFollow(ownBean?.follow), -1
                )
            }

            override fun onHeaderClicked() {
                DIntent.showUserInfoActivity(this@GroupMemberActivity, ownBean?.user_id)
            }

        }

        // The header takes the adapter's first rows, which is why onFollowResult shifts item
        // positions by headerLayoutCount.
        adapter?.addHeaderView(headerView)

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int
            ) {
                // position indexes the data list, not the adapter rows, so it picks the member
                // that was tapped.
                val itemBean = this@GroupMemberActivity.adapter?.data?.get(position)
                when (view.id) {
                    com.dfgdf.fgfdds.R.id.civ_user_image, com.dfgdf.fgfdds.R.id.ll_content -> {
                        DIntent.showUserInfoActivity(this@GroupMemberActivity, itemBean?.user_id)
                    }

                    R.id.follow -> {
                        // The item's own position is passed so onFollowResult can flip and redraw
                        // just that row.
                        JudgeUtils.unFollowSmWithDialog(
                            this@GroupMemberActivity,
                            followLikePresenter,
                            JudgeUtils.getFollowRequestByIsFollow(itemBean?.follow),
                            itemBean?.user_id?.toString(),
                            JudgeUtils.getFollowUserTypeByIsFollow(itemBean?.follow), position
                        )
                    }
                }
            }
        })
        presenter = GroupMemberPresenter(this, GroupMemberModel())
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        // Comes after both presenters exist, so a load started from here does not find presenter
        // null.
        refreshData()
    }

    override fun getRecyclerView(): RecyclerView? = recycler_view

    override fun getRefreshLayout(): EasyRefreshLayout? = easy_refresh_layout

    override fun createAdapter(): BaseQuickAdapter<CommunityMemberBean.ItemBean, BaseViewHolder> =
        CommunityMemberAdapter()

    override fun onRefresh() {
        // A refresh always restarts at offset 0.
        presenter?.loadMemberList(groupId, 0, Constants.REQUEST_LIMIT)
    }

    override fun onRequestLimitReached() {
        // The offset is the number of members already held; with 20 rows loaded, the next page
        // starts at 20.
        presenter?.loadMemberList(groupId, adapter?.data?.size ?: 0, Constants.REQUEST_LIMIT)
    }

    override fun showMemberList(bean: CommunityMemberBean) {
        setAdapterData(bean.item)
        ownBean = bean.own
        headerView?.setData(ownBean)
        var userInfo = DataCenter.instance.userInfo
        // The follow button is hidden when the signed-in user is the owner; null on both sides
        // also compares equal and hides it.
        headerView?.setFollowViewVisible(userInfo?.user_id != ownBean?.user_id)
    }

    override fun onFollowResult(bean: FollowResponseBean, position: Int) {
        // position -1 stands for the header view's own user
        if (position == -1) {
            // The owner's follow flag is flipped locally instead of being reloaded, and the header
            // drawn from it, so the next tap sends the other request.
            ownBean?.apply { follow = !follow }
            headerView?.setData(ownBean)
        } else {
            // getOrNull leaves an out-of-range position unflipped instead of throwing.
            val itemBean = adapter?.data?.getOrNull(position)
            itemBean?.apply {
                follow = !follow
            }
            // Data index plus header rows gives the adapter row; with one header, member 2 is row
            // 3.
            adapter?.notifyItemChanged(position + (adapter?.headerLayoutCount ?: 0))
        }
    }
}
