/*
 * Hosts the mine tab: a header with the user's profile and level, a grid of entries that open
 * other screens, and a QR scan button gated on camera permission. When the user is logged in,
 * cached user info from DataCenter is shown at once. UserInfoPresenter then reloads user info and
 * message counts whenever the tab resumes or is shown again, and delivers the results through
 * onUserInfo and onMessageCount. Badges are cleared here when an entry is opened and set again
 * from the fresh counts.
 */
package com.valtetor.toys52.ui.tabMine.mine.view.fragment

import android.widget.ImageView
import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.MineItemBean
import com.valtetor.toys52.bean.local.UserHeaderBean
import com.valtetor.toys52.bean.local.enumtype.MineItemPosType
import com.valtetor.toys52.bean.local.enumtype.UserCoinExpType
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.fragment.ProgressFragment
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.common.model.UserInfoModel
import com.valtetor.toys52.ui.common.presenter.UserInfoPresenter
import com.valtetor.toys52.ui.widgets.MineHeaderView
import com.valtetor.toys52.ui.widgets.MineItemViewContainer

class TabMineFragment : ProgressFragment(), UserInfoContract.IView, MineHeaderView.OnChildViewClickListener, MineItemViewContainer.OnMineItemClickListener {

    /**
     * Created at the end of initViews; until then, reload calls made through the safe-call
     * operator do nothing.
     */
    private var presenter: UserInfoPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.tab_mine2_fragment
    }

    override fun initViews() {
        super.initViews()
        view?.findViewById<TextView>(R.id.tv_title)?.text = getString(R.string.tab_mine)
        view!!.findViewById<MineHeaderView>(R.id.mine_header_view)
                .mOnChildViewClickListener = this
        view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container)
                .mOnItemClickListener = this
        // The scanner opens only from the permission success callback, so if camera permission is
        // refused, the tap has no effect.
        view!!.findViewById<ImageView>(R.id.iv_scan_qrcode).setOnClickListener {
            PermissionPageUtils.requestCameraPermission(context, object : PermissionPageUtils.OnPermissionSuccessListener {
                override fun onGetPermissionSuccess() {
                    DIntent.showQrScanActivity(context)
                }
            })
        }

        view!!.findViewById<MineHeaderView>(R.id.mine_header_view).updateLoginState()

        // Shows the cached profile before any reply arrives; when logged out or with nothing
        // cached, the header keeps the state updateLoginState gave it.
        if (DataCenter.getInstance().isLoggedIn()) {
            DataCenter.getInstance().getUserInfo()?.let { onUserInfo(it) }
        }
        presenter = UserInfoPresenter(this, UserInfoModel())
    }

    /**
     * Opening an entry that carries a badge clears that badge first, so the dot goes away without
     * waiting for the next count reload. Follow, bill, QR code and setting only navigate; the bill
     * badge is set instead from the ticket field in onUserInfo.
     */
    override fun onItemClick(bean: MineItemBean?) {
        when(bean?.mType) {
            MineItemPosType.TYPE_LIKE -> {
                view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container)
                        .setItemBadge(MineItemPosType.TYPE_LIKE, false)
                DIntent.showMineLikeActivity(context)
            }
            MineItemPosType.TYPE_COMMENT -> {
                view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container)
                        .setItemBadge(MineItemPosType.TYPE_COMMENT, false)
                DIntent.showCommentListActivity(context)
            }
            MineItemPosType.TYPE_FANS -> {
                view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container)
                        .setItemBadge(MineItemPosType.TYPE_FANS, false)
                DIntent.showFansListActivity(context, DataCenter.getInstance().getUserId())
            }
            MineItemPosType.TYPE_FOLLOW -> {
                DIntent.showFollowListActivity(context, DataCenter.getInstance().getUserId())
            }
            MineItemPosType.TYPE_BILL -> {
                DIntent.showBillListActivity(context)
            }
            MineItemPosType.TYPE_GROUP_NOTICE -> {
                view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container)
                        .setItemBadge(MineItemPosType.TYPE_GROUP_NOTICE, false)
                DIntent.showGroupNoticeActivity(context)
            }
            MineItemPosType.TYPE_MINE_QRCODE -> {
                DIntent.showMineQRCodeActivity(context)
            }
            MineItemPosType.TYPE_SETTING -> {
                DIntent.showSettingActivity(context)
            }
            else -> {}
        }
    }

    override fun onExperienceClick() {
        DIntent.showUserCoinExpActivity(context, UserCoinExpType.TYPE_EXP,
                DataCenter.getInstance().getUserId())
    }

    override fun onCoinClick() {
        DIntent.showUserCoinExpActivity(context, UserCoinExpType.TYPE_COIN,
                DataCenter.getInstance().getUserId())
    }

    override fun onAvatarClick() {
        DIntent.showUserInfoActivity(context, DataCenter.getInstance().getUserId())
    }

    override fun onResume() {
        super.onResume()
        // Reloads user info and message counts on every resume, for example on returning from a
        // screen opened from this tab.
        onNetErrorRetry()
    }

    /**
     * A fragment switched with show and hide gets no onResume when it is shown again, so the
     * reload also runs here when it becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            onNetErrorRetry()
        }
    }

    /**
     * Without a stored user id, only the message count is requested; results come back through
     * onUserInfo and onMessageCount.
     */
    override fun onNetErrorRetry() {
        DataCenter.getInstance().getUserId()?.let { presenter?.loadUserInfo(it) }
        presenter?.loadMessageCount()
    }

    /**
     * Maps the response into the header bean; the level fields are passed as null when level is
     * absent, and JudgeUtils picks the brand icon from the brand and daren role flags.
     */
    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        view!!.findViewById<MineHeaderView>(R.id.mine_header_view).setData(
                UserHeaderBean(responseBean.user_nick,
                        responseBean.gold,
                        responseBean.user_image,
                        JudgeUtils.getBrandRes(responseBean.user_role_brand,
                                responseBean.user_role_daren),
                        responseBean.level?.exp_percent,
                        responseBean.level?.lv_exp,
                        responseBean.level?.up_need_exp,
                        responseBean.level?.lv)
        )
        // Any non-zero ticket count marks the bill entry: 3 shows the badge and 0 clears it.
        view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container).
                setItemBadge(MineItemPosType.TYPE_BILL, responseBean.ticket != 0)
    }

    override fun onMessageCount(responseBean: MessageCountResponseBean) {
        // Hands the whole count response to the container, which decides the badges from it.
        view!!.findViewById<MineItemViewContainer>(R.id.mine_item_container).
                updateBadges(responseBean)
    }

    /**
     * Left empty, so reloads started on resume or on show show no loading indicator from this
     * override.
     */
    override fun showLoading() { }

}
