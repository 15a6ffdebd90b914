/*
 * Shows the users that a given user follows, paged through the EasyRefreshLayout and filled by
 * FollowedUsersPresenter through showUsers. Tapping a row opens that user's profile. Tapping the
 * follow icon goes through an unfollow dialog backed by FollowLikePresenter, and its result comes
 * back to onFollowResult with the row position, so that row's relation is flipped and redrawn.
 * setUserId has to be called before the fragment loads, because every page request sends that id.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedUserContract
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedUsersModel
import com.valtetor.toys52.ui.tabMine.follow.presenter.FollowedUsersPresenter
import com.valtetor.toys52.ui.tabMine.follow.view.adapter.FollowsUserAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class FollowedUsersFragment : BaseRecyLazyFragment<FollowsUserResponseBean, BaseViewHolder>(),
    FollowLikeContract.IView, FollowedUserContract.IView, RefreshEventListener {

    // Id whose followed users are listed; it stays 0 unless setUserId is called, and it is sent
    // with every page request.
    private var userId = 0
    private var followedUsersPresenter: FollowedUsersPresenter? = null
    private var followLikePresenter: FollowLikePresenter? = null

    // Runs on lazy start. It wires the row clicks, attaches the adapter, and creates both
    // presenters before loadData, so any request made there has a presenter to go to.
    override fun onLazyInit() {
        super.onLazyInit()

        // The position indexes the adapter's current data, so the tapped row's target_user is
        // passed on as it is.
        adapter?.setOnItemClickListener { _, _, position ->
            val target_user = adapter?.data?.get(position)?.target_user
            DIntent.showUserInfoActivity(activity, target_user)
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.data?.get(position)
            if (item != null) {
                when (view.id) {
                    R.id.iv_follow -> {
                        // The lambda reads followLikePresenter at click time, so it sees the
                        // presenter created further down. The position is passed along so
                        // onFollowResult can find the same row again.
                        JudgeUtils.unFollowSmWithDialog(
                            this@FollowedUsersFragment.context,
                            followLikePresenter,
                            JudgeUtils.getFollowRequestByRelation(item.relation),
                            item.target_user.toString(),
                            FollowType.UNFOLLOW_USER_TYPE,
                            position
                        )
                    }
                }
            }
        }

        recycler_view.adapter = adapter
        followedUsersPresenter = FollowedUsersPresenter(this, FollowedUsersModel())
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        loadData()
    }

    override fun createAdapter(): BaseQuickAdapter<FollowsUserResponseBean, BaseViewHolder>? {
        return FollowsUserAdapter()
    }

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.common_recy_layout
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    // Offset and limit come from the refresh layout's paging state, so which page is fetched is
    // decided by that layout, not by this fragment.
    override fun onRefresh() {
        followedUsersPresenter!!.getFollowedUsers(
            easy_refresh_layout.mPageOffset,
            easy_refresh_layout.mPageLimit,
            userId
        )
    }

    // Sends the same request as onRefresh, using the layout's current offset and limit.
    override fun onNoMoreData() {
        followedUsersPresenter!!.getFollowedUsers(
            easy_refresh_layout.mPageOffset,
            easy_refresh_layout.mPageLimit,
            userId
        )
    }

    override fun showUsers(list: List<FollowsUserResponseBean>?) {
        setAdapterData(list)
    }

    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {
        super.onLikeResult(responseBean, position)
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        // getOrNull leaves the data untouched when the position is outside the current list, for
        // example position 5 in a 3-item list, instead of throwing.
        val targetResponseBean = adapter?.data?.getOrNull(position)
        if (targetResponseBean != null) {
            // The relation is reversed locally from its old value rather than read from
            // responseBean.
            targetResponseBean.relation =
                JudgeUtils.getReverseRelationByFollowState(targetResponseBean.relation)
        }
        adapter?.notifyItemChanged(position)
    }

    // Returns this so the id can be set while the fragment is built, as MineFollowListFragment
    // does.
    fun setUserId(userId: Int): FollowedUsersFragment {
        this.userId = userId
        return this
    }
}
