/*
 * Binds each CommunityEntity to an item_community row: join-state label, content and member
 * counts, name, description and a rounded logo. Only the join-state label is registered for child
 * clicks.
 */
package com.valtetor.toys52.ui.tabGroup.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupJoinState
import com.valtetor.toys52.bean.responsebean.CommunityEntity
import com.valtetor.toys52.common.imageloader.GlideRoundTransform
import com.valtetor.toys52.common.utils.GlideProxy

class GroupAdapter :
    BaseQuickAdapter<CommunityEntity, BaseViewHolder>(R.layout.item_community) {
    override fun convert(helper: BaseViewHolder, item: CommunityEntity) {
        // Every value is read through item.item with ?., so a missing inner item yields null
        // texts. The counts are turned into strings so setText treats them as text and not as
        // string resource ids.
        helper.setText(
            R.id.tv_avatar_bottom_desc,
            GroupJoinState.getTvTextRes(mContext, item.item?.join_state)
        )
            .setText(com.dfgdf.fgfdds.R.id.tv_content_num, item.item?.content_num?.toString())
            .setText(com.dfgdf.fgfdds.R.id.tv_member_num, item.item?.member_count?.toString())
            .setText(R.id.tv_group_title, item.item?.name)
            .setText(R.id.tv_group_desc, item.item?.describe)
            .addOnClickListener(R.id.tv_avatar_bottom_desc)
        // The rounded transform is set before into, so the logo is already cropped when it reaches
        // iv_left_avatar.
        GlideProxy().with(mContext)
            .normalLoad(item.item?.logo)
            ?.transform(GlideRoundTransform(mContext))
            ?.into(helper.getView<ImageView>(R.id.iv_left_avatar))
    }
}
