/*
 * Builds a fresh dialog, anchored to the bottom, on each show(). It holds a scrolling row of five
 * share-platform buttons, a second row of actions chosen by the share type, and a cancel button.
 * show() does nothing until setShareBean has supplied content. The callback may be set, or left
 * null, any time before a button is tapped. Every button dismisses the dialog first. Platform
 * buttons then share the bean's link through Umeng's ShareAction, and action buttons call the
 * matching TUMShareCallBack method.
 */
package com.valtetor.toys52.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ShareType
import com.valtetor.toys52.bean.responsebean.ShareBean
import com.valtetor.toys52.common.utils.DensityUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

/**
 * 分享面板，从底部弹出：上排是分享平台（经友盟分享，结果交给 ShareBean.umShareListener），
 * 下排是随 ShareBean.type 出现的操作按钮（交给 TUMShareCallBack）。
 * setShareCallBack(callBack) 设置操作回调，setShareBean(bean) 设置分享内容，show() 弹出面板。
 */
class TUMShareAgent(private val activity: Activity) {

    private var callBack: TUMShareCallBack? = null
    private var shareBean: ShareBean? = null

    /** 设置操作按钮的回调 */
    fun setShareCallBack(callBack: TUMShareCallBack?) {
        this.callBack = callBack
    }

    /** 设置分享内容 */
    fun setShareBean(bean: ShareBean) {
        this.shareBean = bean
    }

    /** 弹出分享面板 */
    fun show() {
        // Without content there is nothing to share, so no dialog is shown.
        val bean = shareBean ?: return
        val dialog = Dialog(activity)
        // The panel stacks its rows vertically on white, over the transparent window.
        val panel = LinearLayout(activity)
        panel.orientation = LinearLayout.VERTICAL
        panel.setBackgroundColor(Color.WHITE)

        val platforms = LinearLayout(activity)
        addPlatform(platforms, dialog, bean, SHARE_MEDIA.WEIXIN, R.string.weixin, R.drawable.btn_share_weixin)
        addPlatform(platforms, dialog, bean, SHARE_MEDIA.WEIXIN_CIRCLE, R.string.friend_group, R.drawable.btn_share_wxpy)
        addPlatform(platforms, dialog, bean, SHARE_MEDIA.QQ, R.string.qq, R.drawable.btn_share_qq)
        addPlatform(platforms, dialog, bean, SHARE_MEDIA.QZONE, R.string.qzone, R.drawable.btn_share_qzone)
        addPlatform(platforms, dialog, bean, SHARE_MEDIA.SINA, R.string.weibo_sina, R.drawable.btn_share_weibo)
        panel.addView(scrollRow(platforms))

        val actions = LinearLayout(activity)
        // Each pair holds a string resource and the callback method to invoke.
        for ((text, action) in actionsOf(bean.type)) {
            actions.addView(button(activity.getString(text), 0) { v ->
                dialog.dismiss()
                // With no callback set, the tap only closes the dialog.
                callBack?.let { action(it, v) }
            })
        }
        // Types with no actions get no second row.
        if (actions.childCount > 0) {
            panel.addView(scrollRow(actions))
        }

        val cancel = button(activity.getString(R.string.cancel), 0) { dialog.dismiss() }
        // The cancel button spans the full width at 48dp high and only dismisses the dialog.
        panel.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))

        dialog.setContentView(panel)
        // A transparent window background, bottom gravity and full width make the panel sit across
        // the bottom of the screen.
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }

    /**
     * 各分享类型的操作：文章按发布者/作者身份可删除、移出圈子、举报；圈子按成员身份可看成员、
     * 编辑、退出；二维码可保存图片
     */
    private fun actionsOf(type: Int): List<Pair<Int, (TUMShareCallBack, View) -> Unit>> {
        // act only pairs its arguments, which keeps the table below short.
        fun act(text: Int, action: (TUMShareCallBack, View) -> Unit) = text to action
        val report = act(R.string.share_report) { c, v -> c.onShareReportClick(v) }
        val delete = act(R.string.delete) { c, v -> c.onShareDeleteClick(v) }
        val removeFromGroup = act(R.string.remove_community) { c, v -> c.onShareRemoveFromGroupClick(v) }
        val member = act(R.string.community_member) { c, v -> c.OnShareMemberClick(v) }
        // Branches are tried top to bottom, so a ShareType value equal to 3, 4 or 5 would take the
        // earlier branch. Any type not listed yields no actions.
        return when (type) {
            0, ShareType.TYPE_ONE.type -> listOf(report)
            ShareType.TYPE_TWO.type, ShareType.TYPE_DELETE.type -> listOf(delete)
            ShareType.TYPE_DELETE_REMOVE.type -> listOf(delete, removeFromGroup)
            ShareType.TYPE_REMOVE.type -> listOf(removeFromGroup, report)
            ShareType.TYPE_QRCODE.type -> listOf(act(R.string.save_pic) { c, v -> c.onShareSavePictureClick(v) })
            3 -> listOf(member, act(R.string.share_remove_member) { c, v -> c.onShareRemoveMemberClick(v) },
                    act(R.string.edit_community) { c, v -> c.onShareEditCommunityClick(v) })
            4 -> listOf(member, act(R.string.share_quit_community) { c, v -> c.onShareQuitCommunityClick(v) })
            5 -> listOf(member)
            else -> emptyList()
        }
    }

    private fun addPlatform(row: LinearLayout, dialog: Dialog, bean: ShareBean, platform: SHARE_MEDIA, text: Int, icon: Int) {
        row.addView(button(activity.getString(text), icon) {
            dialog.dismiss()
            // The bean's target link becomes a web card with its title and remark. The title is
            // also sent as plain text, and the bean's listener receives the share result.
            val web = UMWeb(bean.targetHref)
            web.setTitle(bean.title)
            web.setDescription(bean.remark)
            ShareAction(activity).setPlatform(platform)
                    .withText(bean.title)
                    .withMedia(web)
                    .setCallback(bean.umShareListener)
                    .share()
        })
    }

    /**
     * icon is a drawable resource drawn above the text; 0 draws none.
     */
    private fun button(text: String, icon: Int, onClick: (View) -> Unit): TextView {
        val view = TextView(activity)
        view.text = text
        view.gravity = Gravity.CENTER
        view.setPadding(dp(12), dp(12), dp(12), dp(12))
        view.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
        view.compoundDrawablePadding = dp(6)
        view.setOnClickListener(onClick)
        return view
    }

    /**
     * Wrapping a row lets more buttons than fit the width scroll sideways.
     */
    private fun scrollRow(row: LinearLayout): View {
        val scroll = HorizontalScrollView(activity)
        scroll.isHorizontalScrollBarEnabled = false
        scroll.addView(row)
        return scroll
    }

    private fun dp(value: Int) = DensityUtil.dip2px(activity, value.toFloat())

    /**
     * 分享面板上操作按钮的回调，默认不做任何事
     */
    interface TUMShareCallBack {
        // Every method has an empty body, so an implementer overrides only the actions its share
        // types can show.
        fun OnShareMemberClick(v: View) {}
        fun onShareRemoveMemberClick(v: View) {}
        fun onShareRemoveFromGroupClick(v: View) {}
        fun onShareEditCommunityClick(v: View) {}
        fun onShareQuitCommunityClick(v: View) {}
        fun onShareDeleteClick(v: View) {}
        fun onShareSavePictureClick(v: View) {}
        fun onShareReportClick(v: View) {}
    }
}
