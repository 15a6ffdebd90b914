/*
 * Binds an album card: a main picture, an edit icon shown only to the album's owner, the title,
 * and a row of thumbnail ImageViews. The class is open so AlbumListFragAdapter can replace
 * convert.
 */
package com.valtetor.toys52.ui.album.view.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.data.DataCenter

open class AlbumAdapter : BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>(R.layout.item_collection) {
    override fun convert(helper: BaseViewHolder, entity: AlbumResponseBean) {
        // Only an empty list takes the white fill; a null images list gives a null size, so it
        // goes to the else branch and normalLoad receives null.
        if (entity.images?.size == 0) {
            GlideProxy().with(mContext).load(R.color.white)?.into(helper.getView<ImageView>(R.id.wiv_pic))
        } else {
            GlideProxy().with(mContext).normalLoad(entity.images?.get(0))?.into(helper
                    .getView<ImageView>(R.id.wiv_pic))
        }

        val author = entity.user_id
        val mine = DataCenter.getInstance().userInfo
        // setGone's flag means visible here, so iv_edit shows only when user info exists and its
        // user_id equals the album's.
        helper.setGone(R.id.iv_edit, mine != null && author == mine?.user_id)

        helper.setText(R.id.tv_collection, entity.collection_title)
            .addOnClickListener(R.id.iv_edit, R.id.tv_edit)

        val imageViews = helper.getView<ConstraintLayout>(R.id.con_iv_container)
        val childCount = imageViews.childCount

        // Every child of con_iv_container must be an ImageView or the cast throws; with 3 children
        // and 1 image, child 0 gets image 0 and children 1 and 2 take the else branch.
        for (i in 0..childCount-1) {
            val iv = helper.getView<ConstraintLayout>(R.id.con_iv_container).getChildAt(i) as ImageView
            if (i < (entity.images?.size ?: 0)) {
                GlideProxy().with(mContext).normalLoad(entity.images?.get(i))?.into(iv)
            } else {
                GlideProxy().with(mContext).normalLoad("")?.into(iv)
            }
        }
    }
}
