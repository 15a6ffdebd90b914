/*
 * Shows one kind of group list in a lazily started recycler, loading pages through GroupPresenter
 * and joining groups through GroupApplyJoinPresenter, both created in onLazyInit. The presenters
 * call back showGroupList to fill the adapter and showApplyJoinResult to change one row's join
 * state. setGroupType and setUserId must be called before onLazyInit, because that is where a zero
 * user id is replaced. onNetErrorRetry runs at start, when a join-reason event reports a join, and
 * whenever the fragment is shown again. The event subscription lasts until onDestroy.
 */
package com.valtetor.toys52.ui.tabGroup.view.fragment

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.JoinReasonEvent
import com.valtetor.toys52.bean.local.enumtype.GroupJoinState
import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.bean.responsebean.CommunityEntity
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupApplyJoinContract
import com.valtetor.toys52.ui.tabGroup.contract.GroupContract
import com.valtetor.toys52.ui.tabGroup.model.GroupApplyJoinModel
import com.valtetor.toys52.ui.tabGroup.model.GroupModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupApplyJoinPresenter
import com.valtetor.toys52.ui.tabGroup.presenter.GroupPresenter
import com.valtetor.toys52.ui.tabGroup.view.adapter.GroupAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.common_recy_layout.*

open class TabGroupChildFragment : BaseRecyLazyFragment<CommunityEntity, BaseViewHolder>(), GroupApplyJoinContract.IView, GroupContract.IView, RefreshEventListener {

    /**
     * 圈子类型
     */
    private var groupType = GroupType.TYPE_ALL

    /**
     * 用户id
     */
    private var userId: Int = 0

    /**
     * 加圈理由回调监听
     */
    private var eventDisposable: Disposable? = null

    /**
     * 圈子列表presenter
     */
    private var groupPresenter: GroupPresenter? = null

    /**
     * 加圈presenter
     */
    private var applyJoinPresenter: GroupApplyJoinPresenter? = null

    // Chained setter; the type picks both the request and which list getRealAllDataList returns in
    // showGroupList.
    fun setGroupType(groupType: GroupType): TabGroupChildFragment {
        this.groupType = groupType
        return this
    }

    // Zero means no user was chosen: onLazyInit then uses the logged-in user's id, or keeps 0 if
    // nobody is logged in.
    fun setUserId(userId: Int): TabGroupChildFragment {
        this.userId = userId
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun createAdapter(): BaseQuickAdapter<CommunityEntity, BaseViewHolder>? {
        return GroupAdapter()
    }

    override fun onLazyInit() {
        super.onLazyInit()

        //未指定用户时使用当前登录用户
        if (userId == 0) {
            val userBean = DataCenter.getInstance().userInfo
            userId = userBean?.user_id ?: 0
        }

        //加圈理由回调监听
        eventDisposable = RxBus.getInstance()?.toObservable(JoinReasonEvent::class.java)?.subscribe(object : Consumer<JoinReasonEvent> {
            override fun accept(t: JoinReasonEvent?) {
                if (t?.isJoin == true) {
                    onNetErrorRetry()
                }
            }
        })

        //列表点击事件
        adapter?.setOnItemClickListener { _, _, position ->
            val communityEntity = adapter?.getItem(position) as CommunityEntity?
            DIntent.showGroupDetailActivity(context, communityEntity?.item?.id ?: 0, null)
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val communityEntity = adapter?.getItem(position) as CommunityEntity?
            when (view?.id) {
                R.id.tv_avatar_bottom_desc -> {
                    // With open_flag 0 the join is sent at once with an empty reason, and a group
                    // already joined gets no action. Any other flag, or a null item, opens the
                    // join screen, falling back to id 0.
                    if (communityEntity?.item?.open_flag == 0) {
                        //如果是审核的直接通过
                        if (communityEntity?.item?.isJoinGroup == false) {
                            // The row position goes with the request so showApplyJoinResult can
                            // update just that row.
                            applyJoinPresenter?.applyJoin(communityEntity?.item?.id ?: 0, "", position)
                        }
                    } else {
                        DIntent.showJoinGroupActivity(context, communityEntity?.item?.id ?: 0)
                    }
                }
            }
        }

        //初始化presenter
        groupPresenter = GroupPresenter(this, GroupModel())
        // True only when the host is MainActivity. Both presenters must exist before the
        // onNetErrorRetry call below, because onRefresh and onNoMoreData skip loading through
        // their safe calls while groupPresenter is null.
        groupPresenter?.refresh = activity is MainActivity
        applyJoinPresenter = GroupApplyJoinPresenter(this, GroupApplyJoinModel())

        //加载初始化
        onNetErrorRetry()
    }

    override fun showGroupList(groupResponseBean: GroupResponseBean) {
        val list = groupResponseBean.getRealAllDataList(groupType)
        // A null list leaves the current rows in place.
        if (list != null) {
            setAdapterData(list)
        }
    }

    override fun showApplyJoinResult(position: Int) {
        Toast.makeText(context, getString(R.string.join_success), Toast.LENGTH_SHORT).show()
        // Stores the type of the item's reverseJoinState, or of GROUP_UNJOIN when the row or that
        // state is null, then redraws only that row.
        adapter?.data?.get(position)?.item?.join_state = (adapter?.data?.get(position)?.item?.reverseJoinState
                ?: GroupJoinState.GROUP_UNJOIN).type
        adapter?.notifyItemChanged(position)
    }

    override fun onRefresh() {
        // Passes 0 as the third argument, while onNoMoreData passes the number of rows already
        // loaded.
        groupPresenter?.loadGroupList(userId, groupType, 0)
    }

    override fun onNoMoreData() {
        // With 20 rows in the adapter this passes 20; a null adapter or null data gives 0, the
        // same as a refresh.
        groupPresenter?.loadGroupList(userId, groupType, adapter?.data?.size ?: 0)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment is shown again, onNetErrorRetry runs as it does at start.
        if (!hidden) {
            onNetErrorRetry()
        }
    }

    override fun shouldPreload(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check avoids a second dispose and also covers the case where onLazyInit never ran.
        if (eventDisposable != null && !eventDisposable!!.isDisposed) {
            eventDisposable?.dispose()
        }
    }
}
