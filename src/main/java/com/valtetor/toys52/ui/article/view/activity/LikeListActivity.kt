/*
 * Lists the users who liked one detail and lets the viewer follow or unfollow each of them. Intent
 * extras supply the detail type and id, kept as text for LikeListPresenter, and the like count as
 * a string, which fills the title and bounds paging. Each page of Constants.REQUEST_LIMIT users
 * arrives in showLikeList, which stores last_user as the cursor for the next page. Follow taps go
 * through JudgeUtils.followTotalProcess with FollowLikePresenter, and its answer in onFollowResult
 * updates the tapped row in place. initData creates both presenters before it ends with
 * onNetErrorRetry.
 */
package com.valtetor.toys52.ui.article.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.ui.article.contract.LikeListContract
import com.valtetor.toys52.ui.article.model.LikeListModel
import com.valtetor.toys52.ui.article.presenter.LikeListPresenter
import com.valtetor.toys52.ui.article.view.adapter.LikeListAdapter
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * 点赞列表
 */
class LikeListActivity : BaseRecyActivity<LikeListResponseBean.ItemBean, BaseViewHolder>(), LikeListContract.IView,
    FollowLikeContract.IView, RefreshEventListener {
    /**
     * 详情类型
     */
    private var detailTypeText: String? = null
    /**
     * 详情id
     */
    private var detailIdText: String? = null
    /**
     * onRequestLimitReached reads this with Integer.parseInt, so by then it must hold a decimal
     * number; otherwise a NumberFormatException is thrown.
     */
    private var likeCount: String? = null
    //最后一个用户的id
    private var lastUser: Int = 0
    //上拉加载的偏移量 已加载的数量
    private var loadedOffset: Int = 0

    private var likeListPresenter: LikeListPresenter? = null
    private var followLikePresenter: FollowLikePresenter? = null

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Both extras are read as Int and turned into text, so a missing extra becomes "0".
        detailTypeText = intent.getIntExtra(Constants.IntentName.DETAIL_TYPE, 0).toString()
        detailIdText = intent.getIntExtra(Constants.IntentName.DETAIL_ID, 0).toString()
        likeCount = intent.getStringExtra(Constants.LIKE_COUNT)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(String.format(getString(R.string.already_like_user), likeCount))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightAreaVisible(false)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@LikeListActivity)
            }
        })

        setupItemClicks()

        // Both presenters are assigned before onNetErrorRetry runs. Until then, onRefresh,
        // onRequestLimitReached and the follow handler reach null presenters through ?. and send
        // nothing.
        followLikePresenter = FollowLikePresenter(
                this,
                FollowLikeModel()
        )
        likeListPresenter = LikeListPresenter(this, LikeListModel())
        onNetErrorRetry()
    }

    /**
     * 各个Item的点击事件
     */
    private fun setupItemClicks() {
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                DIntent.showUserInfoActivity(this@LikeListActivity, this@LikeListActivity.adapter?.data?.get(i)?.user_id)
            }
        })

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                when (view.id) {
                    R.id.follow -> {
                        val item = this@LikeListActivity.adapter?.data?.get(i)
                        if (item != null) {
                            // isFollow chooses both the request and the user type through
                            // JudgeUtils. Index i travels along, so that onFollowResult can update
                            // this same row.
                            val isFollow = this@LikeListActivity.adapter?.data?.get(i)?.isUser_follow
                            JudgeUtils.followTotalProcess(
                                isFollow,
                                this@LikeListActivity,
                                followLikePresenter as FollowLikeContract.IPresenter?,
                                JudgeUtils.getFollowRequestByIsUserFollow(isFollow),
                                this@LikeListActivity.adapter?.data?.get(i)?.user_id.toString(),
                                JudgeUtils.getFollowUserTypeByIsUserFollow(isFollow),
                                i
                            )
                        }
                    }
                }
            }
        })
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return findViewById(R.id.easy_refresh_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_title_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return findViewById(R.id.recycler_view)
    }

    override fun createAdapter(): BaseQuickAdapter<LikeListResponseBean.ItemBean, BaseViewHolder>? {
        return LikeListAdapter()
    }

    override fun onRefresh() {
        // A refresh asks for the first 20 users, starting at cursor 0. lastUser is then replaced
        // when that page arrives in showLikeList.
        loadedOffset = 0
        // Both ids fall back to empty text only if the fields are still null; initData always sets
        // them first.
        likeListPresenter?.loadLikeList(detailTypeText ?: "", detailIdText ?: "", 0, Constants.REQUEST_LIMIT)
    }

    override fun onRequestLimitReached() {
        // Pages only while one more page still falls short of the total. For example, take a limit
        // of 20 and likeCount "45". Offset 0 gives 20 < 45, so a page loads and the offset becomes
        // 20. Then 40 < 45 loads again and the offset becomes 40. Then 60 is not below 45, so
        // loading completes.
        if (Integer.parseInt(likeCount) > Constants.REQUEST_LIMIT && loadedOffset + Constants.REQUEST_LIMIT < Integer.parseInt(likeCount)) {
            likeListPresenter?.loadLikeList(detailTypeText ?: "", detailIdText ?: "", lastUser, Constants.REQUEST_LIMIT)
            // This records the rows present when the request is sent, before the new page arrives,
            // so the next check counts the page still in flight as one more limit.
            loadedOffset = adapter?.data?.size ?: 0
        } else {
            // When no further page is expected, the refresh layout is told that loading is
            // complete.
            findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).completeAll()
        }

    }

    override fun onLikeResult(responseBean: LikeResponseBean, i: Int) {
        // Likes change no row here; the response goes to the default in FollowLikeContract.IView.
        super<FollowLikeContract.IView>.onLikeResult(responseBean, i)
    }

    override fun onFollowResult(responseBean: FollowResponseBean, i: Int) {
        // getOrNull returns null for an index outside the list, so no field changes, but the row
        // is still redrawn below.
        val item = adapter?.data?.getOrNull(i)
        // State 0 clears isUser_follow, 1 sets it, and 2 sets it and also sets followed; any other
        // value leaves both fields as they were.
        when (responseBean.following_state) {
            0 -> item?.isUser_follow = false
            1 -> item?.isUser_follow = true
            2 -> {
                item?.followed = true
                item?.isUser_follow = true
            }
        }
        adapter?.notifyItemChanged(i)
    }

    override fun showLikeList(bean: LikeListResponseBean) {
        setAdapterData(bean.item)
        // This page's last_user becomes the cursor that the next onRequestLimitReached sends,
        // while onRefresh always sends 0.
        lastUser = bean.last_user
    }
}
