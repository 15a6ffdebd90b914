/*
 * Binds each talent row. It shows the role badge, nickname and summary, a follow button for other
 * users only, and a strip of work images. Most of the row's other sections are hidden. Avatar,
 * follow and the three image views are registered as child clicks, so taps go to the adapter's
 * child-click listener. Whether a row belongs to the signed-in user is found by comparing
 * customer_id with DataCenter's userId.
 */
package com.valtetor.toys52.ui.tabFind.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter

/**
 * 达人列表Adapter
 */

class TalentAdapter : BaseQuickAdapter<DarenResponseBean, BaseViewHolder>(R.layout.item_img_txt) {

    override fun convert(holder: BaseViewHolder, entity: DarenResponseBean) {
        holder.setGone(R.id.iv_brand, JudgeUtils.getIvDarenVisibility(entity.user?.user_role_daren, entity.user?.user_role_brand))
        // setGone with false hides the view, so these sections never appear in this list.
        holder.setGone(R.id.ll_msg_from, false)
        holder.setGone(R.id.con_bottom_container, false)
        holder.setGone(R.id.flowlayout, false)
        // The edit label shows only on the signed-in user's own row.
        holder.setGone(R.id.tv_edit, DataCenter.getInstance().userId == entity.user?.customer_id)
        holder.setGone(R.id.tv_content, false)
        holder.setText(R.id.tv_user_nick, entity.user?.user_nick)
        holder.setText(R.id.tv_create, entity.user?.user_summary)

        holder.addOnClickListener(R.id.civ_avatar)
        holder.addOnClickListener(R.id.tv_follow)

        // The badge image comes from the same two role flags that decide its visibility above.
        GlideProxy().with(this.mContext!!).load(JudgeUtils.getBrandRes(entity.user?.user_role_brand, entity.user?.user_role_daren))?.into(holder.getView<ImageView>(R.id.iv_brand))
        GlideProxy().with(this.mContext!!).loadAvatar(entity.user?.user_image)?.into(holder.getView<ImageView>(R.id.civ_avatar))

        // For other users, the follow button's background and text both come from isUserFollow; on
        // the user's own row it is removed.
        if (entity.user?.customer_id != DataCenter.getInstance().userId) {
            holder.getView<View>(R.id.tv_follow).visibility = View.VISIBLE
            holder.setBackgroundRes(R.id.tv_follow,
                    JudgeUtils.getFollowBtnBgRes(entity.user?.isUserFollow))
            holder.setText(R.id.tv_follow,
                    JudgeUtils.getFollowTxt2(mContext, entity.user?.isUserFollow))
        } else {
            holder.getView<View>(R.id.tv_follow).visibility = View.GONE
        }

        // 作品
        val imgContainer = holder.getView<LinearLayout>(R.id.ll_img_container)
        // reuse the strip already inflated into a recycled row, so the holder's cached views stay attached
        val inflate = imgContainer.findViewById<View>(R.id.con_item_img_container)?.let { imgContainer.getChildAt(0) }
                ?: LayoutInflater.from(mContext!!).inflate(R.layout.item_img_txt_three_include, null).also {
                    // Only reached on a fresh row: clearing first leaves the strip as child 0,
                    // which the reuse branch reads back.
                    imgContainer.removeAllViews()
                    imgContainer.addView(it)
                }
        holder.addOnClickListener(R.id.iv_img_txt_first_view)
        holder.addOnClickListener(R.id.iv_img_txt_second_view)
        holder.addOnClickListener(R.id.iv_img_txt_third_view)
        val conImgContainer = inflate.findViewById<ConstraintLayout>(R.id.con_item_img_container)
        // Null data counts as zero images, so every slot shows the placeholder.
        val countOfView: Int = entity.data?.size ?: 0
        val count = conImgContainer.childCount
        // Each child of the container is cast to ImageView, so a non-image child would throw.
        // Slots past the image count show the placeholder: with 3 children and 2 images, only the
        // first two load.
        for (i in 0 until count) {
            if (i >= 0 && countOfView > i) {
                // Image i of the data fills slot i, center-cropped.
                GlideProxy().with(this.mContext!!).normalLoadCenterCrop(entity.data?.get(i)?.images)?.into(conImgContainer.getChildAt(i) as ImageView)
            } else {
                GlideProxy().with(this.mContext!!).load(R.mipmap.toys)?.into(conImgContainer.getChildAt(i) as ImageView)
            }
        }
    }
}
