/*
 * Binds one like record into a comment_list_item row. BaseQuickAdapter calls convert for each row
 * it shows. convert loads the liked content's thumbnail, the liker's avatar and a role badge
 * through GlideProxy, then fills in the content, action, nickname and relative-time text. The
 * nickname and avatar are registered as child click targets, so taps on them go to the owning
 * list's child click listener instead of its row listener.
 */
package com.valtetor.toys52.ui.tabMine.like.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.TextCommonUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils

/**
 * 收到/发出的点赞列表adapter类
 *
 *
 */

class ReceiveSendLikeAdapter : BaseQuickAdapter<MsgLikeResponseBean,
        BaseViewHolder>(R.layout.comment_list_item) {

    /**
     * Runs again each time a holder is rebound, so every view is set on each call. When a proxy
     * load returns null, the ?.into safe call skips that image.
     */
    override fun convert(
        holder: BaseViewHolder,
        entity: MsgLikeResponseBean
    ) {

        //被赞内容缩略图展示
        GlideProxy().with(mContext)
            .normalLoad(entity.obj_thumb)
            ?.into(holder.getView<ImageView>(R.id.iv_comment))
        //用户头像加载
        GlideProxy().with(mContext)
            .normalLoad(entity.liked_by?.user_image)
            ?.into(holder.getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_user_image))
        //用户角色标志显示
        GlideProxy().with(mContext)
            .load(
                JudgeUtils.getBrandRes(
                    entity.liked_by?.user_role_brand,
                    entity.liked_by?.user_role_daren
                )
            )
            ?.into(holder.getView<ImageView>(R.id.iv_v))
        // The action label is the same fixed text for every row. The two ids passed to
        // addOnClickListener must match the ids checked in the fragments' child click handlers, or
        // nickname and avatar taps are never handled.
        holder.setText(
            R.id.tv_comment_content, TextCommonUtils.getEmojiText(mContext,
                entity.obj_title
            )
        )
            .setText(R.id.tv_operation, "赞了")
            .setText(R.id.tv_comment_user, entity.liked_by?.user_nick)
            .setText(R.id.tv_comment_create_time, TimeUtils.friendlyTime(entity.created_at_time))
            .addOnClickListener(R.id.tv_comment_user)
            .addOnClickListener(com.dfgdf.fgfdds.R.id.civ_user_image)
    }
}
