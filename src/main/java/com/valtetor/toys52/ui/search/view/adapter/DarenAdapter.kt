/*
 * Binds each searched user to a list_item_fans row with nickname, summary, avatar and a
 * follow-state icon. It registers the follow icon, content area and avatar as child-click targets,
 * so the hosting screen handles those taps.
 */
package com.valtetor.toys52.ui.search.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DarenSearchResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils

class DarenAdapter:BaseQuickAdapter<DarenSearchResponseBean,BaseViewHolder>(R.layout.list_item_fans) {

    override fun convert(holder: BaseViewHolder, entity: DarenSearchResponseBean) {
        holder.setText(R.id.tv_user_nick_name,entity.user_nick)
                .setText(R.id.tv_user_desc,entity.user_summary)
                .addOnClickListener(R.id.follow, R.id.ll_content, R.id.civ_user_image)
        GlideProxy().with(mContext).normalLoad(entity.user_image)?.into(holder.getView(R.id.civ_user_image) as ImageView)
        // JudgeUtils picks the follow icon resource from both followed and user_follow. The ?.
        // skips into() when load returns null.
        GlideProxy().with(mContext).load(JudgeUtils.getFollowImgRes(entity.followed,entity.user_follow))?.into(holder.getView(R.id.follow) as ImageView)
    }
}
