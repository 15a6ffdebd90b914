/*
 * Binds each group notice to one row of the community message list. The join-agree button's
 * visibility, clickability, label and background all come from the notice itself, the text fields
 * are filled from its fields, and the avatar is loaded through GlideProxy. Taps on the button,
 * avatar and user name are registered as child clicks, so the code that owns the adapter handles
 * them, not this class.
 */
package com.valtetor.toys52.ui.tabMine.message.view.adapter

import android.widget.Button
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupNoticeType
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.common.utils.GlideProxy

class GroupMessageAdapter : BaseQuickAdapter<GroupNoticeResponseBean, BaseViewHolder>(R.layout.item_community_message) {
    override fun convert(holder: BaseViewHolder, entity: GroupNoticeResponseBean) {
        val btn = holder.getView<Button>(R.id.btn_agree)
        // The same flag drives clickability here and visibility just below, so a hidden button is
        // also never clickable.
        btn.isClickable = entity.getJoinAgreeBtnVisibility()

        holder.setGone(R.id.btn_agree, entity.getJoinAgreeBtnVisibility())
                .setText(R.id.btn_agree, entity.getJoinAgreeBtnTxt(mContext))
                .setText(com.dfgdf.fgfdds.R.id.tv_community_name, entity.quanzi_name)
                .setText(com.dfgdf.fgfdds.R.id.tv_user_name, entity.title)
                .setText(R.id.tv_time, entity.created_at_format)
                .setText(R.id.tv_reason, entity.message)
                .setText(R.id.tv_message_oper, entity.getJoinTypeStr(mContext, GroupNoticeType.buildType(entity.type)))
                .setBackgroundRes(R.id.btn_agree, entity.getJoinAgreeBtnBgRes())
                .addOnClickListener(R.id.btn_agree, com.dfgdf.fgfdds.R.id.civ_user_image, com.dfgdf.fgfdds.R.id.tv_user_name)

        GlideProxy().with(mContext).loadAvatar(entity.image)?.into(holder.getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_user_image))
    }

}
