/*
 * Shows a paged list of one user's fans, each row with a follow toggle. The user id comes from the
 * intent, and FansListPresenter loads pages through onRefresh and onRequestLimitReached, returning
 * them via showFansList into FansAdapter. Tapping a row opens that fan's profile. Tapping its
 * follow icon goes through JudgeUtils to FollowLikePresenter, whose onFollowResult updates that
 * row's relation locally and rebinds it. Both presenters and both click listeners are set up in
 * initData before the first load is started at its end, and the paging offset is kept by the
 * refresh layout.
 */
package com.valtetor.toys52.ui.tabMine.fans.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.tabMine.fans.contract.FansListContract
import com.valtetor.toys52.ui.tabMine.fans.model.FansListModel
import com.valtetor.toys52.ui.tabMine.fans.presenter.FansListPresenter
import com.valtetor.toys52.ui.tabMine.fans.view.adapter.FansAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_title_layout.*

// 用户粉丝
class FansListActivity : BaseRecyActivity<FansResponseBean, BaseViewHolder>(),
    FollowLikeContract.IView, FansListContract.IView, RefreshEventListener {

    // Whose fans are listed: the USER_ID intent extra if present, else the logged-in user's id,
    // else 0 when no user info is held. It is passed unchanged to every getFans call.
    private var userId = 0
    private var fansPresenter: FansListPresenter? = null
    private var followLikePresenter: FollowLikePresenter? = null

    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {
        super<FollowLikeContract.IView>.onLikeResult(responseBean, position)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        userId = intent.getIntExtra(Constants.IntentName.USER_ID, DataCenter.instance.userInfo?.user_id ?: 0)

        common_title_bar.setTitleText(getString(R.string.new_fans))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@FansListActivity)
        })

        fansPresenter = FansListPresenter(this, FansListModel())
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bean = this@FansListActivity.adapter?.let {
                    it.data?.let { it[position] }
                }
                // A missing bean or target_user falls back to "0", so the profile screen is then
                // opened with id 0.
                DIntent.showUserInfoActivity(this@FansListActivity, (bean?.target_user ?: "0").toInt())
            }
        })

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val bean = this@FansListActivity.adapter?.let {
                    it.data?.let { it[position] }
                }
                when (view.id) {
                    R.id.follow -> {
                        // Both whether the fan is already followed and which request to send are
                        // derived from the row's relation. position is passed through so that
                        // onFollowResult can find the same row again.
                        JudgeUtils.followTotalProcess(
                            JudgeUtils.getIsUserFollowedByRelation(bean?.relation),
                            this@FansListActivity,
                            followLikePresenter,
                            JudgeUtils.getFollowRequestByRelation(bean?.relation),
                            bean?.target_user,
                            FollowType.FOLLOW_USER_TYPE,
                            position
                        )
                    }
                    else -> {
                    }
                }
            }
        })
        // Called last, after both presenters and listeners exist. The ?. calls in onRefresh and
        // onRequestLimitReached would skip the request if fansPresenter were still null.
        onNetErrorRetry()
    }

    override fun getLayoutId(): Int = R.layout.common_recy_title_layout

    override fun getRefreshLayout(): EasyRefreshLayout? = easy_refresh_layout

    override fun getRecyclerView(): RecyclerView? = recycler_view

    override fun createAdapter(): BaseQuickAdapter<FansResponseBean, BaseViewHolder>? {
        return FansAdapter()
    }

    // Refresh and load-more send the same request. Which page is fetched depends only on
    // mPageOffset as kept by the refresh layout.
    override fun onRefresh() {
        fansPresenter?.getFans(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT, userId)
    }

    override fun onRequestLimitReached() {
        fansPresenter?.getFans(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT, userId)
    }

    override fun showFansList(list: List<FansResponseBean>?) {
        setAdapterData(list)
    }

    // responseBean is not read. The row's relation is replaced with
    // getReverseRelationByFollowState of its current value, and an out-of-range position is
    // skipped by getOrNull. notifyItemChanged then rebinds the row, so FansAdapter redraws the
    // follow icon from the new relation.
    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        adapter?.data?.let {
            it.getOrNull(position)?.let {
                it.relation = JudgeUtils.getReverseRelationByFollowState(it.relation)
            }
        }
        adapter?.notifyItemChanged(position)
    }

    override fun getTrackPageName(): String
        = resources.getString(R.string.new_fans_page_name)
}
