/*
 * Uses AlbumAdapter's item_collection layout but replaces its binding entirely without calling
 * super. As a result, the thumbnail row and iv_edit visibility from AlbumAdapter are not applied.
 * The tv_edit control becomes a follow, followed or edit button depending on who owns the album.
 * The count beside the title adds album_counter and post_counter.
 */
package com.valtetor.toys52.ui.album.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.data.DataCenter

class AlbumListFragAdapter : AlbumAdapter() {
    override fun convert(helper: BaseViewHolder, entity: AlbumResponseBean) {

        // Uses load instead of normalLoad; an empty list shows the toys mipmap, while a null list
        // takes the first branch with a null cover.
        if (entity.images?.size != 0) GlideProxy().with(mContext!!).load(entity.images?.get(0))?.into(helper.getView<ImageView>(R.id.wiv_pic))
        else GlideProxy().with(mContext!!).load(R.mipmap.toys)?.into(helper.getView<ImageView>(R.id.wiv_pic))

        // Ownership is checked against the stored userId, not userInfo as in AlbumAdapter.
        val loginUserId = DataCenter.getInstance().userId
        val ownerId = entity.user_id
        // Anyone logged out or not the owner sees the follow state; follow 0 shows an orange
        // follow label, and any other value shows followed.
        if (loginUserId == null || loginUserId != ownerId) {
            if (entity.follow == 0) {
                helper.setText(R.id.tv_edit, mContext!!.resources.getString(R.string.follow))
                helper.setTextColor(R.id.tv_edit, mContext!!.resources.getColor(R.color.icon_orange))
            } else {
                helper.setText(R.id.tv_edit, mContext!!.resources.getString(R.string.followed))
                helper.setTextColor(R.id.tv_edit, mContext!!.resources.getColor(R.color.detail_desc_bg))
            }
        } else {
            // Only the album's owner sees the edit label.
            helper.setText(R.id.tv_edit, mContext!!.resources.getString(R.string.edit))
            helper.setTextColor(R.id.tv_edit, mContext!!.resources.getColor(R.color.font_black))
        }

        helper.setText(R.id.tv_album_title, entity.collection_title)
        .setText(R.id.tv_album_likers, (entity.album_counter + entity.post_counter).toString())
        .addOnClickListener(R.id.tv_edit)
    }
}
