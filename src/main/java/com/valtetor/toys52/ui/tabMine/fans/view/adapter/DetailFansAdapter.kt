/*
 * Binds DetailFansResponseBean rows into the fans item layout: nickname, summary and avatar for
 * every row. Only rows of users other than the logged-in one, or every row when no one is logged
 * in, get a follow icon and a brand badge. JudgeUtils picks both images from the bean's follow
 * flags and role flags, and GlideProxy loads them.
 */
package com.valtetor.toys52.ui.tabMine.fans.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter

class DetailFansAdapter : BaseQuickAdapter<DetailFansResponseBean, BaseViewHolder>(R.layout.list_item_fans) {

    override fun convert(holder: BaseViewHolder, entity: DetailFansResponseBean) {
        // Content, avatar and follow are all registered as child clicks, so the host tells them
        // apart by view id. Both setGone calls use the same other-user test as the block below,
        // hiding these views on the user's own row.
        holder.setText(com.dfgdf.fgfdds.R.id.tv_user_nick_name, entity.user_nick)
            .setText(com.dfgdf.fgfdds.R.id.tv_user_desc, entity.user_summary)
            .addOnClickListener(R.id.ll_content, com.dfgdf.fgfdds.R.id.civ_user_image, R.id.follow)
            .setGone(R.id.follow,
                DataCenter.instance.userId == null || DataCenter.instance.userId != entity.user_id)
            .setGone(com.dfgdf.fgfdds.R.id.iv_brand,
                DataCenter.instance.userId == null || DataCenter.instance.userId != entity.user_id)

        // 自己不显示关注按钮和认证标识
        if (DataCenter.instance.userId == null || DataCenter.instance.userId != entity.user_id) {
            // Images are loaded only where the setGone calls above left the views in place.
            GlideProxy().with(mContext)
                .load(JudgeUtils.getFollowImgRes(entity.followed, entity.follow))
                ?.into(holder.getView<ImageView>(R.id.follow))

            GlideProxy().with(mContext)
                .load(JudgeUtils.getBrandRes(entity.user_role_brand, entity.user_role_daren))
                ?.into(holder.getView<ImageView>(com.dfgdf.fgfdds.R.id.iv_brand))
        }

        GlideProxy().with(mContext)
            .loadAvatar(entity.user_image)
            ?.into(holder.getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_user_image))
    }
}
