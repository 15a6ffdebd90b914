/*
 * Binds FansResponseBean rows: nickname, summary, avatar, a follow icon chosen from relation, and
 * a role badge. Only the follow icon is registered for child clicks. When the relation is changed
 * and the row rebound, this adapter redraws the icon from the new value.
 */
package com.valtetor.toys52.ui.tabMine.fans.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils

class FansAdapter : BaseQuickAdapter<FansResponseBean, BaseViewHolder>(R.layout.list_item_fans) {
    override fun convert(holder: BaseViewHolder, entity: FansResponseBean) {
        // Any exception while binding is printed and swallowed, so a failing row keeps whatever
        // views were set before the failure.
        try {
            holder.setText(com.dfgdf.fgfdds.R.id.tv_user_nick_name, entity.user_nick)
                .setText(com.dfgdf.fgfdds.R.id.tv_user_desc, entity.user_summary)
                .addOnClickListener(R.id.follow)

            GlideProxy().with(mContext)
                .loadAvatar(entity.user_image)
                ?.into(holder.getView<ImageView>(com.dfgdf.fgfdds.R.id.civ_user_image))

            GlideProxy().with(mContext)
                .load(JudgeUtils.getFollowImgResByRelation(entity.relation))
                ?.into(holder.getView<ImageView>(R.id.follow))

            // user_role is a string. A missing or non-numeric value leaves the badge empty.
            val role = entity.user_role?.toIntOrNull()
            if (role == null) {
                // Cleared explicitly because a recycled holder would otherwise keep the previous
                // row's badge.
                holder.getView<ImageView>(R.id.iv_v).setImageDrawable(null)
            } else {
                GlideProxy().with(mContext)
                    .load(JudgeUtils.getUserRoleDarenBrandRes(role))
                    ?.into(holder.getView<ImageView>(R.id.iv_v))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
