/*
 * Fills one reply row of a comment list from a DetailCommentResponseBean: nick, friendly time,
 * emoji content, avatar and a role badge. When parent_id is not the plain-comment type, the
 * content set first is replaced by a reply line that names the replied-to user.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.CommentReplyType
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.TextCommonUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils

/**
 * 回复的评论
 */
class DetailCommentHolder(view: View) : BaseViewHolder(view) {

    fun bind(isShow: Boolean, entity: DetailCommentResponseBean) {
        setGone(R.id.line_view, isShow)
        setText(R.id.tv_reply_title, entity.user_nick)
        setText(R.id.tv_time_ago, TimeUtils.friendlyTime(entity.comment_created_time))
        setText(
            R.id.tv_reply_content,
            TextCommonUtils.getEmojiText(itemView.context, entity.comment_content) ?: ""
        )
        // Registers the avatar as a child click, so the adapter's item-child listener receives
        // avatar taps.
        addOnClickListener(com.dfgdf.fgfdds.R.id.civ_avatar)
        GlideProxy().with(itemView.context).loadAvatar(entity.user_image)?.into(getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_avatar))
        // For replies, the content becomes the reply string plus "nick:content", with the nick
        // drawn in the given color; for example, nick A and content hi give the reply string plus
        // "A:hi".
        if (entity.parent_id != CommentReplyType.TYPE_COMMENT.type) {
            val replyText =
                itemView.context.getString(R.string.reply) + "${entity.commented_user_nick}:${entity.comment_content}"
            setText(
                R.id.tv_reply_content,
                TextCommonUtils.getMixText(
                    itemView.context,
                    replyText,
                    entity.commented_user_nick,
                    "#537DB2"
                )
            )
        }
        // JudgeUtils picks both the badge's visibility and its image from the same two role flags,
        // which go in opposite orders to the two calls.
        setGone(
            com.dfgdf.fgfdds.R.id.iv_brand,
            JudgeUtils.getIvBrandShow(entity.user_role_daren, entity.user_role_brand)
        )

        GlideProxy().with(itemView.context)
            .load(JudgeUtils.getBrandRes(entity.user_role_brand, entity.user_role_daren))
            ?.into(getView<ImageView>(com.dfgdf.fgfdds.R.id.iv_brand))
    }

}
