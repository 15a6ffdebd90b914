/*
 * Binds one comment record to a list row: it loads three images through GlideProxy, then sets the
 * text fields and click targets on the holder in one chain. The showReply flag is set through
 * withShowReply before rows bind, and it decides whether each row's reply button is visible. Taps
 * on the user name, the avatar and the reply button are registered as child clicks, so they reach
 * the owning fragment's item-child listener and not its row click listener.
 */
package com.valtetor.toys52.ui.tabMine.comment.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.TextCommonUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils

/**
 * @Description: 收到或发出的评论适配器
 */
class MineCommentReceiveSendAdapter : BaseQuickAdapter<DetailCommentResponseBean, BaseViewHolder>(R.layout.comment_list_item2) {

    /**
     * Defaults to false, so the reply button stays hidden unless withShowReply(true) is called.
     */
    var showReply = false
    /**
     * 是否显示回复按钮
     */
    fun withShowReply(showReply: Boolean):MineCommentReceiveSendAdapter {
        this.showReply = showReply
        // Returns the adapter itself so it can be created and configured in one expression.
        return this
    }

    override fun convert(holder: BaseViewHolder, entity: DetailCommentResponseBean) {
        // normalLoad returns a nullable result; when it is null, the safe call skips binding that
        // image.
        GlideProxy().with(mContext).normalLoad(entity.obj_thumb)?.into(holder.getView<ImageView>(R.id.iv_comment))
        GlideProxy().with(mContext).normalLoad(entity.user_image)?.into(holder.getView<ImageView>(R.id.civ_user_image))
        // The badge image is picked from the user's brand and daren role values by
        // JudgeUtils.getBrandRes.
        GlideProxy().with(mContext).load(JudgeUtils.getBrandRes(entity.user_role_brand, entity.user_role_daren))?.into(holder.getView<ImageView>(R.id.iv_v))

        // The comment text goes through emoji conversion, the creation time through friendlyTime,
        // and the line about the commented object comes from the bean's own span builder.
        holder.setText(R.id.tv_comment_content, TextCommonUtils.getEmojiText(mContext, entity.comment_content))
                .setText(R.id.tv_comment_user, entity.user_nick)
                .setText(R.id.tv_comment_create_time, TimeUtils.friendlyTime(entity.comment_created_time))
                .setText(R.id.tv_comment_oldcontent, entity.getObjTypeSpanStr(mContext))
                .setVisible(R.id.ll_commented, true)
                .setVisible(R.id.btn_reply, showReply)
                .addOnClickListener(R.id.tv_comment_user)
                .addOnClickListener(R.id.civ_user_image)
                .addOnClickListener(R.id.btn_reply)
    }
}
