/*
 * Binds each community member row: nickname, summary, avatar, plus a follow icon and brand badge
 * that show only for members other than the signed-in user. The follow area, avatar and content
 * row are registered through addOnClickListener, so taps reach the adapter's child-click listener.
 */
package com.valtetor.toys52.ui.tabGroup.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.umeng.socialize.utils.DeviceConfig

class CommunityMemberAdapter :
    BaseQuickAdapter<CommunityMemberBean.ItemBean, BaseViewHolder>(R.layout.activity_member_item) {
    /**
     * Rows are recycled, so both branches below set the follow icon and the brand badge, and no
     * image from a previous member stays behind.
     */
    protected override fun convert(helper: BaseViewHolder, item: CommunityMemberBean.ItemBean) {
        helper.setText(com.dfgdf.fgfdds.R.id.tv_user_nick_name, item.user_nick)
            .setText(com.dfgdf.fgfdds.R.id.tv_user_desc, item.user_summary)
            .addOnClickListener(R.id.follow, com.dfgdf.fgfdds.R.id.civ_user_image, com.dfgdf.fgfdds.R.id.ll_content)
        // DeviceConfig.context must be non-null here, because the !! throws otherwise.
        GlideProxy().with(DeviceConfig.context!!)
            .loadAvatar(item.user_image)
            ?.into(helper.getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_user_image))
        val iv_follow: ImageView = helper.getView<ImageView>(com.dfgdf.fgfdds.R.id.iv_follow)
        val currentUserId = DataCenter.getInstance().userId
        val beUserId = item.user_id
        // A null signed-in id counts as a different user, so a viewer who is not signed in sees
        // the follow icon on every row.
        if (currentUserId == null || currentUserId != beUserId) {
            iv_follow.visibility = View.VISIBLE
            GlideProxy().with(DeviceConfig.context!!)
                .load(
                    JudgeUtils.getFollowImgRes(
                        item.followed,
                        item.follow
                    )
                )
                ?.into(iv_follow)
            GlideProxy().with(mContext)
                .load(JudgeUtils.getBrandRes(item.user_role_brand, item.user_role_daren))
                ?.into(helper.getView<ImageView>(com.dfgdf.fgfdds.R.id.iv_brand))
        } else {
            iv_follow.visibility = View.GONE
            helper.getView<ImageView>(com.dfgdf.fgfdds.R.id.iv_brand).setImageDrawable(null)
        }
    }
}
