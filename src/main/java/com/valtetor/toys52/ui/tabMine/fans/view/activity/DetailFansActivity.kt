/*
 * Shows a paged list of fans of one topic or collection and lets the user open a fan's profile or
 * follow and unfollow a fan from the list. initData reads the target from the intent, wires the
 * title bar and row clicks, creates both presenters and calls onNetErrorRetry last. Page requests
 * go out through detailFansPresenter, and follow results come back through followLikePresenter and
 * update the tapped row in place.
 */
package com.valtetor.toys52.ui.tabMine.fans.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FansType
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.tabMine.fans.contract.DetailFansContract
import com.valtetor.toys52.ui.tabMine.fans.model.DetailFansModel
import com.valtetor.toys52.ui.tabMine.fans.presenter.DetailFansPresenter
import com.valtetor.toys52.ui.tabMine.fans.view.adapter.DetailFansAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_title_layout.*

class DetailFansActivity : BaseRecyActivity<DetailFansResponseBean, BaseViewHolder>(),FollowLikeContract.IView,  DetailFansContract.IView, RefreshEventListener{

    // targetId and fansType are set once in initData and reused for every page request.
    private var targetId: Int = 0
    private var fansType: FansType = FansType.FANS_TOPIC
    private var detailFansPresenter: DetailFansPresenter? = null
    private var followLikePresenter: FollowLikePresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        //获取话题或合集ID
        val topicId = intent.getIntExtra(Constants.IntentName.TOPIC_ID, 0)
        val collectionId = intent.getIntExtra(Constants.IntentName.COLLECTION_ID, 0)
        // A non-zero topic id takes priority. For example, TOPIC_ID 0 with COLLECTION_ID 7 gives
        // targetId 7 and ALBUM_TOPIC, while TOPIC_ID 3 gives 3 and FANS_TOPIC whatever the
        // collection id is. With neither extra, targetId is 0 and the type is ALBUM_TOPIC.
        targetId = if(topicId!=0) topicId else collectionId
        fansType = if(topicId!=0) FansType.FANS_TOPIC else FansType.ALBUM_TOPIC
        common_title_bar.setTitleText(this.resources.getString(R.string.my_fans))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@DetailFansActivity)
        })

        // The clicked row is looked up by position in the adapter's current data. The row's follow
        // flag picks both the follow request and the user type passed to JudgeUtils, and position
        // is carried through so onFollowResult can find the same row.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val responseBean = this@DetailFansActivity.adapter?.data?.get(position)
            when (view.id) {
                R.id.ll_content, R.id.civ_user_image -> {
                    DIntent.showUserInfoActivity(this@DetailFansActivity, responseBean?.user_id)
                }
                R.id.follow -> {
                    JudgeUtils.unFollowSmWithDialog(this@DetailFansActivity,
                            followLikePresenter,
                            JudgeUtils.getFollowRequestByIsFollow(responseBean?.follow),
                            responseBean?.user_id.toString(),
                            JudgeUtils.getFollowUserTypeByIsFollow(responseBean?.follow),
                            position
                    )
                }
            }

        }

        // Both presenters use this activity as their view. Until detailFansPresenter is set, the
        // safe calls in onRefresh and onRequestLimitReached do nothing.
        detailFansPresenter = DetailFansPresenter(this, DetailFansModel())
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())


        onNetErrorRetry()
    }

    override fun getLayoutId(): Int
        = R.layout.common_recy_title_layout

    override fun getRefreshLayout(): EasyRefreshLayout?
        = easy_refresh_layout

    override fun getRecyclerView(): RecyclerView?
        = recycler_view

    /**
     * 创建Adapter
     */
    override fun createAdapter(): BaseQuickAdapter<DetailFansResponseBean, BaseViewHolder>? {
        return DetailFansAdapter()
    }

    // Both this callback and onRequestLimitReached send the same request, so which page is fetched
    // depends only on easy_refresh_layout.mPageOffset.
    override fun onRefresh() {
        detailFansPresenter?.getDetailFans(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT, fansType, targetId)
    }

    override fun onRequestLimitReached() {
        detailFansPresenter?.getDetailFans(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT, fansType, targetId)
    }

    // The outcome is applied locally by inverting the row's follow flag, so the button shows the
    // new state without reloading the page.
    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        val mPosition: Int = position
        // Null if position is out of range, for example when the list was replaced between the
        // tap and the result.
        val responseBean: DetailFansResponseBean? = adapter?.data?.getOrNull(mPosition)
        if (responseBean != null) {
            responseBean.follow = !responseBean.follow
        }
        // Redraws only that row, so its follow button is rebound from the inverted flag.
        adapter?.notifyItemChanged(mPosition)
    }
    // Like results get no special handling here and go to the default implementation in
    // FollowLikeContract.IView.
    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {
        super<FollowLikeContract.IView>.onLikeResult(responseBean, position)
    }
    // The list, which may be null, goes to setAdapterData from BaseRecyActivity.
    override fun showDetailFans(list: List<DetailFansResponseBean>?) {
        setAdapterData(list)
    }


}
