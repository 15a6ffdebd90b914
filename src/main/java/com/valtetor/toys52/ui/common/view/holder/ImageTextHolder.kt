/*
 * Fills one timeline row from a TimeLineResponseBean: counts, time, text, price, tag chips, an
 * image grid and the poster's user bar. bindEntity first registers child view ids with the base
 * holder, so taps on them reach the owning adapter's child-click listener. It then runs two
 * independent blocks, one when item is non-null and one when user is non-null. Which of follow,
 * edit and source are visible depends on whether the poster's user_id equals
 * DataCenter.instance.userId.
 */
package com.valtetor.toys52.ui.common.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.TextCommonUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.common.view.adapter.InnerFlowAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Date

class ImageTextHolder(view: View) : BaseViewHolder(view) {

    fun bindEntity(context: Context, entity: TimeLineResponseBean) {
        addOnClickListener(R.id.tv_follow).addOnClickListener(R.id.tv_user_nick).addOnClickListener(R.id.civ_avatar)
                .addOnClickListener(R.id.tv_edit)
                .addOnClickListener(R.id.ll_zan).addOnClickListener(R.id.ll_comment)
        if (entity.item != null) {
            // created_at is in seconds and is turned into text, parsed and scaled to milliseconds,
            // so 1700000000 becomes 1700000000000. A null becomes 0, the epoch, and a non-numeric
            // value throws NumberFormatException.
            val date = Date((entity.item?.created_at ?: 0).toString().toLong()*1000)
            // These calls chain on the holder. A null count is shown as the text "null".
            setText(R.id.tv_comment_count, entity.item?.comment_count.toString())   //评论数
                    .setText(R.id.tv_hot, entity.item?.view_count.toString())   //浏览数
                    .setText(R.id.tv_create, TimeUtils.friendlyTime(date))//发表时间
                    .setText(R.id.tv_zan, entity.item?.like_count.toString())//点赞数
                    .setText(R.id.tv_content, TextCommonUtils.getEmojiText(context, entity.item?.content))
                    .setText(R.id.tv_price, String.format(context.getString(R.string.price_placeholder),
                            entity.item?.shop?.shop_price))
                    .setText(R.id.tv_msg_from, entity.item?.from)
                    .setImageResource(R.id.ib_zan, JudgeUtils.getIconZanResource(entity.item?.liked_by_me == true))
                    .setVisible(R.id.ll_msg_from, if (!TextUtils.isEmpty(entity.item?.from)) {
                        (DataCenter.instance.userId != entity.user?.user_id)
                    } else {
                        false
                    })
                    .setVisible(R.id.tv_price, entity.item?.shop != null)
            val flowTagModels = entity.item!!.flowTagModels
            // An empty tag list hides the flow layout, but an adapter is still attached.
            setVisible(R.id.flowlayout, flowTagModels.size != 0)
            getView<TagFlowLayout>(R.id.flowlayout)?.adapter = InnerFlowAdapter(context, entity.user, flowTagModels)

            // The item supplies the grid layout. It is inflated fresh on each bind, and the
            // container is cleared first so a recycled row does not keep its old grid.
            val view = LayoutInflater.from(context).inflate(entity.item!!.getInnerImgLayoutResource(), null)
            getView<LinearLayout>(R.id.ll_img_container).removeAllViews()
            getView<LinearLayout>(R.id.ll_img_container).addView(view)
            // All five image ids are registered whatever the image count.
            addOnClickListener(R.id.iv_img_txt_first_view).addOnClickListener(R.id.iv_img_txt_second_view)
                    .addOnClickListener(R.id.iv_img_txt_third_view)
                    .addOnClickListener(R.id.iv_img_txt_fourth_view).addOnClickListener(R.id.iv_img_txt_fifth_view)
            val conItemImgContainer = view.findViewById<ConstraintLayout>(R.id.con_item_img_container)
            val count = conItemImgContainer.childCount
            // Child i gets image i only while i is below the image count. With three children and
            // two images, children 0 and 1 load and child 2 is left as inflated. Every child is
            // cast to ImageView.
            for (i in 0 until count) {
                if (i >= 0 && i < (entity.item?.images?.size ?: 0)) {
                    GlideProxy().with(context).normalLoadCenterCrop(entity.item?.images?.get(i))
                            ?.into((conItemImgContainer.getChildAt(i) as ImageView))
                }
            }
        }
        if (entity.user != null) {
            setText(R.id.tv_user_nick, entity.user!!.user_nick)
                    .setVisible(R.id.iv_brand, JudgeUtils.getIvDarenVisibility(entity.user!!.user_role_daren,
                            entity.user!!.user_role_brand))
                    .setVisible(R.id.tv_follow, DataCenter.instance.userId != entity.user?.user_id)
                    .setVisible(R.id.tv_edit, DataCenter.instance.userId == entity.user?.user_id)
                    .setText(R.id.tv_follow, JudgeUtils.getFollowTxt(context, entity.user?.follow))
                    .setBackgroundRes(R.id.tv_follow, JudgeUtils.getFollowBtnBgRes(entity.user?.follow))

            GlideProxy().with(context).load(JudgeUtils.getBrandRes(entity.user?.user_role_daren))
                    ?.into(getView<ImageView>(R.id.iv_brand))
            GlideProxy().with(context).loadAvatar(entity.user?.user_image)
                    ?.into(getView<ImageView>(R.id.civ_avatar))
        }

    }
}
