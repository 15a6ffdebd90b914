/*
 * Shows one topic's detail page: a pull-zoom header with cover, title and follow and upload
 * controls, a list header with counts, and a timeline list for the topic. After setTopicId
 * supplies the id, onLazyInit builds the list header and two presenters. onRefresh asks
 * ThemeInfoPresenter for the topic info and TblCrossTimelinePresenter for the first timeline page,
 * and onNoMoreData asks for further pages. showTopicInfo stores the returned info, which the
 * follow, upload and share actions read, and onFollowResult feeds follow changes back through
 * updateFollowState. Scrolling the zoom area fades the title bar in and the floating icons out.
 */
package com.valtetor.toys52.ui.topic.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.TopicInfoResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.fragment.BasePullZoomFragment
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.topic.contract.TopicInfoContract
import com.valtetor.toys52.ui.topic.model.ThemeInfoModel
import com.valtetor.toys52.ui.topic.presenter.ThemeInfoPresenter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.TUMShareAgent
import com.valtetor.toys52.ui.widgets.TopicDetailRecyHeaderView

/**
 * The share callbacks below only defer to their inherited implementations; onShareComplete is the
 * one that shows a message.
 */
class TopicDetailFragment : BasePullZoomFragment(),View.OnClickListener,ShareListener, TblCrossTimelineContract.IView, TopicInfoContract.IView, TUMShareAgent.TUMShareCallBack {
    override fun onShareError(msg: String?) {
        super.onShareError(msg)
    }

    override fun onShareCancel() {
        super.onShareCancel()

    }

    override fun OnShareMemberClick(v: View) {
        super.OnShareMemberClick(v)

    }

    override fun onShareRemoveMemberClick(v: View) {
        super.onShareRemoveMemberClick(v)
    }

    override fun onShareRemoveFromGroupClick(v: View) {
        super.onShareRemoveFromGroupClick(v)
    }

    override fun onShareEditCommunityClick(v: View) {
        super.onShareEditCommunityClick(v)
    }

    override fun onShareQuitCommunityClick(v: View) {
        super.onShareQuitCommunityClick(v)
    }

    override fun onShareDeleteClick(v: View) {
        super.onShareDeleteClick(v)
    }

    override fun onShareSavePictureClick(v: View) {
        super.onShareSavePictureClick(v)
    }

    override fun onShareReportClick(v: View) {
        super.onShareReportClick(v)
    }

    // 下拉缩放头部的高度，取自 dimen 资源
    private var headerHeight: Float= 0f

    //列表的头部view
    private var headerView: TopicDetailRecyHeaderView? = null
    private var infoPresenter: ThemeInfoPresenter? = null
    private var timelinePresenter: TblCrossTimelinePresenter?=null
    /**
     * Stays 0 until setTopicId is called, and every info and timeline request uses it.
     */
    private var topicId: Int = 0
    /**
     * Null until showTopicInfo runs; the click handlers return early while it is null, and
     * updateFollowState keeps its user_follow current.
     */
    private var topicInfo: TopicInfoResponseBean? = null
    override fun onLazyInit() {
        super.onLazyInit()
        // Read here so onZoomScroll can turn the scroll distance into a fraction of the header
        // height.
        this.headerHeight = resources.getDimensionPixelOffset(R.dimen.topic_detail_pull_zoom_header_height).toFloat()
        headerView = TopicDetailRecyHeaderView(this.context!!)

        // The list header is added before any data arrives, so showTopicInfo can fill it whenever
        // the info returns.
        getAdapter()?.addHeaderView(headerView)

        infoPresenter = ThemeInfoPresenter(this, ThemeInfoModel())

        timelinePresenter = TblCrossTimelinePresenter(this,TblCrossTimelineModel())

        setupZoomView()
    }

    private fun setupZoomView() {
        requireView().findViewById<LinearLayout>(R.id.ll_follow_container)!!.setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_upload)!!.setOnClickListener(this)
        // The title bar starts fully transparent, matching a zero scroll in onZoomScroll.
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTotalAlpha(0.0f)
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AppActivityManager.getAppManager().finishActivity(activity)
            }
        })

        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Sharing does nothing until topic info has loaded, or when generateShareBean
                // returns null, or when the fragment has no activity.
                topicInfo?.generateShareBean(
                        context
                )?.let {
                    activity?.let { act ->
                        ShareUtils.share(
                                act,
                                it,
                                this@TopicDetailFragment
                        )
                    }
                }
            }

        })
    }

    override fun createHeaderView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.frag_topic_detail_pullzoom_header, null, false)
    }

    override fun createBottomView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.brand_detail_footer, null, false)
    }

    override fun isTopicLayout(): Boolean {
        return true
    }

    override fun shouldPreload(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_follow_container -> {
                if (topicInfo == null) return
                // The request type is picked from the current user_follow, and -1 is also the only
                // result type that onFollowResult reacts to.
                JudgeUtils.unFollowSmWithDialog(
                        context,
                        followLikePresenter,
                        JudgeUtils.getFollowRequestByIsUserFollow(topicInfo?.user_follow),
                        topicInfo?.topic_id.toString(),
                        FollowType.FOLLOW_TOPIC_TYPE,
                        -1
                )
            }

            R.id.ll_upload -> {
                if (topicInfo == null) return
                // ReleaseBean carries Constants.STATUS.THEME and this topic, falling back to id 0
                // if topic_id is null.
                DIntent.showSelectPhotoActivityForResult(
                        activity,
                        ReleaseBean(Constants.STATUS.THEME, topicInfo?.topic_id ?: 0, topicInfo?.topic_name),
                        false,
                        false)
            }

            R.id.tv_fans_num -> {
                if (topicInfo == null) return
                DIntent.showDetailFansActivity(
                        activity,
                        topicInfo!!.topic_id
                )
            }
        }
    }

    /**
     * 下拉缩放区域的滚动监听，按滚动距离调整标题栏与图标的透明度
     */
    override fun onZoomScroll(l: Int, t: Int, oldl: Int, oldt: Int) {
        TLog.e(pageName, "onPullZoomScroll l=$l t=$t oldl=$oldl oldt=$oldt  mPullZoomHeaderHeight=$headerHeight")

        // identity 为滚动距离与头部高度之比
        val identity = t / headerHeight

        // For example, with a 300px header and t = 150, identity is 0.5, so both icons get alpha
        // 0.5 and the title bar gets total alpha 0.5; at t = 0 the icons are opaque and the title
        // bar is transparent.
        TLog.e(pageName, "onPullZoomScroll endAlpha=$identity")

        //左侧图标随滚动渐隐
        requireView().findViewById<View>(R.id.include_arrow_left).alpha = 1 - identity
        //右侧图标与左侧图标保持相同透明度
        requireView().findViewById<View>(R.id.include_option_right).alpha = requireView().findViewById<View>(R.id.include_arrow_left).alpha
        //标题栏随滚动渐显
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTotalAlpha(identity)
    }


    override fun onResume() {
        super.onResume()
        // Each resume goes through the base class loadData, not only the first display.
        loadData()
    }



    override fun onRefresh() {
        // The loading state started here is stopped in onTimeLineLoaded, not when the topic info
        // returns.
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).startLoading()
        infoPresenter?.getTopicDetail(topicId)

        // Refresh uses 0 as the last TblCrossForm value, while load-more uses the current item
        // count; for example, after 20 loaded items the next request carries 20.
        timelinePresenter?.loadTimeLine(true,TblCrossForm(2,topicId,0))
    }

    override fun onNoMoreData() {
        timelinePresenter?.loadTimeLine(false,TblCrossForm(2,topicId,getAdapter()?.data?.size?:0))
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(resources.getString(R.string.share_success_simple))
    }

    override fun showTopicInfo(topicInfo: TopicInfoResponseBean) {
        this.topicInfo = topicInfo
        requireView().findViewById<TextView>(R.id.theme_title_name).text = topicInfo.topic_name

        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(topicInfo.topic_name)

        topicInfo?.let {
            // The first count is posts plus albums, so 12 posts and 3 albums show 15.
            headerView?.setHeaderInfo(
                    it.post_count + it.album_count,
                    it.follow_count,
                    it.activity
            )

            context?.let {
                GlideProxy()
                        .with(it)
                        .load(this.topicInfo?.topic_cover)
                        ?.placeholder(R.mipmap.toys_long)
                        ?.into(requireView().findViewById<ImageView>(R.id.iv_header))
            }

        }
        // Applies the follow state from the fresh info to the follow text, colour, divider and
        // upload button.
        updateFollowState(this.topicInfo!!.user_follow)
    }

    override fun onTimeLineLoaded(refresh: Boolean, list: List<TimeLineResponseBean>?) {
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).stopLoading()
        showListData(refresh, list)
    }

    /**
     * 因为关注与取消关注成功后需要更新ui
     */
    override fun onFollowResult(responseBean: FollowResponseBean, httpResultType: Int) {
        super.onFollowResult(responseBean, httpResultType)
        when (httpResultType) {
            -1 -> {
                // responseBean.isFollowed becomes the new state shown on screen and stored in
                // topicInfo.
                updateFollowState(responseBean.isFollowed)
            }
        }
    }

    /**
     * Follow text and colour change only when JudgeUtils returns a value. Divider and upload
     * button visibility follow isFollowed, and user_follow is updated so the next follow click
     * picks its request from the new state.
     */
    private fun updateFollowState(isFollowed: Boolean) {
        JudgeUtils.getFollowTxt(context, isFollowed)?.let { requireView().findViewById<TextView>(R.id.tv_follow).text = it }

        JudgeUtils.getFollowTxtColor(context, isFollowed)?.let {
            requireView().findViewById<TextView>(R.id.tv_follow).setTextColor(it)
        }

        setViewVisible(requireView().findViewById<View>(R.id.vDivier),isFollowed)

        setViewVisible(requireView().findViewById<LinearLayout>(R.id.ll_upload),isFollowed)

        topicInfo?.user_follow = isFollowed
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Returns the fragment so the id can be set in a chain; it must run before the first refresh,
     * since topicId otherwise stays 0.
     */
    fun setTopicId(topicId: Int): TopicDetailFragment {
        this.topicId = topicId
        return this
    }

}
