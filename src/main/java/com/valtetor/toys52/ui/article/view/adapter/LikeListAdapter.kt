/*
 * Fills a row of the like-users list with the user's nick, summary, avatar and role badge. For
 * users other than the signed-in one, it also shows a follow button, whose image reflects the
 * follow state and whose clicks go through the adapter's child click listener. The signed-in user
 * is identified by comparing entity.user_id with DataCenter.instance.userId.
 */
package com.valtetor.toys52.ui.article.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter

/**
 * 点赞用户列表
 */
class LikeListAdapter : BaseQuickAdapter<LikeListResponseBean.ItemBean, BaseViewHolder>(R.layout.list_item_fans) {


    override fun convert(holder: BaseViewHolder, entity: LikeListResponseBean.ItemBean) {
        holder.setText(R.id.tv_user_nick_name, entity.user_nick)
            .setText(R.id.tv_user_desc, entity.user_summary)

        // The follow button is visible only when the row's user is not the current user. Its click
        // is registered in either case.
        holder.setVisible(
            R.id.follow,
            DataCenter.instance.userId != entity.user_id
        )
            .setVisible(
                R.id.iv_brand,
                JudgeUtils.getIvDarenVisibility(
                    entity.user_role_daren,
                    entity.user_role_brand
                )
            )
            .addOnClickListener(R.id.follow)

        // The same check skips loading a follow image into the hidden button on the current user's
        // own row.
        if (DataCenter.instance.userId != entity.user_id) {
            GlideProxy()
                .with(mContext)
                .load(JudgeUtils.getFollowImgRes(entity.followed, entity.isUser_follow))
                ?.into(holder.getView(R.id.follow))
        }

        GlideProxy()
            .with(mContext)
            .loadAvatar(entity.user_image)
            ?.into(holder.getView(R.id.civ_user_image))

        // Unlike visibility, the badge image is loaded for every row; whether it shows is decided
        // by getIvDarenVisibility above.
        GlideProxy()
            .with(mContext)
            .load(JudgeUtils.getBrandRes(entity.user_role_brand, entity.user_role_daren))
            ?.into(holder.getView(R.id.iv_brand))

    }


}
