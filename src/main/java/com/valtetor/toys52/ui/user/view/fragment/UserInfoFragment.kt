/*
 * Shows one user's profile above a pull-to-refresh timeline of that user's posts. Two presenters
 * fill it: onRefresh asks for the profile and the first timeline page, and onNoMoreData asks for
 * later pages. onUserInfo then fills the avatar, header, both menu views and the follow button,
 * and keeps the response in userInfo for the follow tap and for sharing. A follow started from the
 * profile button comes back through onFollowResult with position -1, which refreshes the button
 * and the cached follow flag. setUserId must run before any request, since userId goes into every
 * call.
 */
package com.valtetor.toys52.ui.user.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.UrlFormatUtils
import com.valtetor.toys52.ui.base.view.fragment.BasePullScrollFragment
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.model.UserInfoModel
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.common.presenter.UserInfoPresenter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.UserInfoHeadView
import com.valtetor.toys52.ui.widgets.UserInfoMenuView

/**
 * @description: 用户主页
 */
class UserInfoFragment : BasePullScrollFragment(), ShareListener, TblCrossTimelineContract.IView, UserInfoContract.IView {

    private var headView: UserInfoHeadView? = null
    private var userInfoPresenter: UserInfoPresenter? = null
    private var timelinePresenter: TblCrossTimelinePresenter? = null
    private var userId: Int = 0
    private var userInfo: UserInfoResponseBean? = null

    override fun onLazyInit() {
        super.onLazyInit()
        view?.findViewById<CommonTitleBar>(R.id.common_title_bar)?.setTitleText(getString(R.string.user_info_page_name))
        // The follow request is sent with position -1, so onFollowResult can tell the profile's
        // own button apart from taps on timeline items.
        view!!.findViewById<LinearLayout>(R.id.ll_follow_container)!!.setOnClickListener {
            // Before onUserInfo arrives userInfo is null, so the tap is ignored until then.
            val info = userInfo ?: return@setOnClickListener
            JudgeUtils.unFollowSmWithDialog(context, followLikePresenter
                    , JudgeUtils.getFollowRequestByFollowedByMe(info.followed_by_me), info.user_id.toString(), FollowType.FOLLOW_USER_TYPE, -1)
        }
        // Presenters are created only here. Until then the ?. calls in onRefresh and onNoMoreData
        // do nothing.
        userInfoPresenter = UserInfoPresenter(this, UserInfoModel())
        timelinePresenter = TblCrossTimelinePresenter(this, TblCrossTimelineModel())
        loadData()
    }

    /**
     * With no context the header stays null, and onUserInfo skips setting its data.
     */
    override fun createHeaderView(): View? {
        headView = if (context != null) {
            UserInfoHeadView(context!!)
        } else {
            null
        }
        return headView
    }

    override fun createBottomView(): View? {
        return LayoutInflater.from(context).inflate(R.layout.user_info_footerview, null, false)
    }

    override fun onRefresh() {
        view?.findViewById<CommonTitleBar>(R.id.common_title_bar)?.startLoading()
        userInfoPresenter?.loadUserInfo(userId)
        // The refresh request asks for the first page, with offset 0 and a size of
        // Constants.REQUEST_LIMIT. The true flag marks it as a refresh, so the list is replaced.
        timelinePresenter?.loadTimeLine(true, TblCrossForm(null, userId, null, null, null, 2, 0, Constants.REQUEST_LIMIT))
    }

    override fun onNoMoreData() {
        // The offset is the number of items already in the adapter. For example, with 20 items
        // shown the next page starts at 20. If there is no adapter or no data, the offset falls
        // back to 0.
        timelinePresenter?.loadTimeLine(false, TblCrossForm(null, userId, null, null, null, 2, adapter?.data?.size
                ?: 0, Constants.REQUEST_LIMIT))
    }

    override fun showEmpty() {
        ToastUtil.showShortToast(getString(R.string.no_data))
    }

    /**
     * The cached response is what the follow tap and the share button read from. Before it
     * arrives, both see null.
     */
    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        userInfo = responseBean
        context?.let {
            // If user_image is null, load receives null. Otherwise the URL is first formatted for
            // the iv_header view, which is also where the image goes.
            GlideProxy().with(it)?.load(
                responseBean.user_image?.let { it1 ->
                    UrlFormatUtils.getFormatUrl(view!!.findViewById<ImageView>(R.id.iv_header)!!,
                        it1, 0xFFEEEEEE.toInt())
                }
            )?.into(view!!.findViewById<ImageView>(R.id.iv_header)!!)
        }
        headView?.setData(responseBean)
        // The suspended menu view is optional here, but the scrolled one below is required and
        // throws if it is absent.
        view?.findViewById<UserInfoMenuView>(R.id.user_info_menu_view_suspend)?.setData(responseBean)
        view!!.findViewById<UserInfoMenuView>(R.id.user_info_menu_view_scrolled)!!.setData(responseBean)
        updateFollowButton(responseBean.following_me, responseBean.followed_by_me)
    }

    /**
     * This stops the title-bar spinner started by onRefresh. It also runs for later pages, where
     * nothing started it.
     */
    override fun onTimeLineLoaded(isRefresh: Boolean, list: List<TimeLineResponseBean>?) {
        view?.findViewById<CommonTitleBar>(R.id.common_title_bar)?.stopLoading()
        showListData(isRefresh, list)
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        super.onFollowResult(responseBean, position)
        if (position == -1) {
            // Only followed_by_me is written back, because the next follow tap chooses its request
            // from that flag. following_me is only shown on the button.
            userInfo?.followed_by_me = JudgeUtils.getFollowedByMeWithFollowingState(responseBean.following_state)
            updateFollowButton(JudgeUtils.getFollowingMeWithFollowingState(responseBean.following_state),
                    JudgeUtils.getFollowedByMeWithFollowingState(responseBean.following_state))
        }
    }

    /**
     * Text and color are applied separately. A null result from either JudgeUtils call leaves that
     * attribute as it was.
     */
    private fun updateFollowButton(followingMe: Boolean, followedByMe: Boolean) {
        JudgeUtils.getFollowTxt(context, followingMe, followedByMe
        )?.let {
            view!!.findViewById<TextView>(R.id.tv_follow)!!.text = it
        }

        JudgeUtils.getFollowTxtColor(context, followingMe, followedByMe)?.let {
            view!!.findViewById<TextView>(R.id.tv_follow)!!.setTextColor(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This returns the fragment itself, so it can be chained right after construction, as the
     * activity does.
     */
    fun setUserId(userId: Int): UserInfoFragment {
        this.userId = userId
        return this
    }

    override fun onRightBtnClick() {
        activity?.let {
            // If the profile has not loaded yet, a null share bean is passed.
            ShareUtils.share(it, userInfo?.getShareBean(it),this, null)
        }
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(getString(R.string.share_success_simple))
    }
}
