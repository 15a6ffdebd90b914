/*
 * Binds one followed user per row of list_item_fans2, showing the nickname, summary, avatar, role
 * badge and a follow-state button. The button is hidden when the row is the signed-in user. Its
 * taps are registered as child clicks, so the list that owns the adapter handles them.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter

/**
 * 关注用户列表adapter
 */
class FollowsUserAdapter : BaseQuickAdapter<FollowsUserResponseBean, BaseViewHolder>(R.layout.list_item_fans2) {

    override fun convert(holder: BaseViewHolder, entity: FollowsUserResponseBean) {
        holder.setText(R.id.tv_user_nick_name, entity.user_nick).setText(R.id.tv_user_desc, entity.user_summary)

        // Compares the signed-in id from DataCenter with target_user; when they are equal, the row
        // describes the viewer.
        val isMe = DataCenter.getInstance().userId == entity.target_user
        // The child click is registered whatever the visibility; only the icon load below depends
        // on isMe.
        holder.setVisible(R.id.iv_follow, !isMe)
                .addOnClickListener(R.id.iv_follow)
        if (!isMe) {
            // The icon is chosen by JudgeUtils from the relation value; the safe call skips into()
            // when load returns null.
            GlideProxy().with(mContext).load(JudgeUtils.getFollowImgResByRelation(entity.relation))?.into(holder.getView<ImageView>(R.id.iv_follow))
        }

        GlideProxy().with(mContext).loadAvatar(entity.user_image)?.into(holder.getView<ImageView>(R.id.civ_user_image))
        // The badge resource comes from user_role; as above, a null load result skips binding.
        GlideProxy().with(mContext).load(JudgeUtils.getUserRoleDarenBrandRes(entity.user_role))?.into(holder.getView<ImageView>(R.id.iv_brand))
    }
}
