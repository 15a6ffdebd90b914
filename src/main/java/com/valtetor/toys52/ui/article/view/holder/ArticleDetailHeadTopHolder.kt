/*
 * Binds the top of an article detail page from an ArticleDetailHeadBean: author avatar with badge,
 * nickname, relative creation time, follow button, an optional cover image and the title. The
 * follow button's visibility, background and label each come from a JudgeUtils helper. When user
 * is null, those helpers get user_id 0 and follow false.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.local.ArticleDetailHeadBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.UrlFormatUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils

class ArticleDetailHeadTopHolder(view: View) : BaseViewHolder(view) {

    fun bind(context: Context, bean: ArticleDetailHeadBean) {


        GlideProxy().with(context).loadAvatar(bean.user?.user_image)
                ?.into(itemView.findViewById<ImageView>(R.id.civ_avatar))

        //头像下角标
        val role = bean.user?.user_role_daren
        val roleBrand = bean.user?.user_role_brand
        // setGone keeps the view VISIBLE for true and GONE for false, so the badge appears only
        // when JudgeUtils approves the two role fields.
        setGone(R.id.iv_brand, JudgeUtils.getIvBrandShow(role, roleBrand))


        setText(R.id.tv_user_nick, bean.user?.user_nick)
        setText(R.id.tv_create, TimeUtils.friendlyTime(bean.item?.created_at))
        setGone(R.id.btn_follow,
                JudgeUtils.getFollowBtnVisibilityBoolean(
                        bean.user?.user_id ?: 0))
        setBackgroundRes(R.id.btn_follow,
                JudgeUtils.getFollowBtnBgRes(
                        bean.user?.follow ?: false))
        setText(R.id.btn_follow,
                JudgeUtils.getFollowTxt(context,
                        bean.user?.follow ?: false))

        // Only obj_type 1 shows a cover. Every other type, including a null item, sets it GONE so
        // it takes no layout space.
        if (bean.item?.obj_type == 1) {
            setVisible(R.id.img_cover, true)
            // A null images list also passes this check, since null != 0. The let then yields
            // null, and normalLoad receives null.
            if (bean.item?.images?.size != 0) {
                GlideProxy().with(context).normalLoad(
                        bean.item?.images?.get(0)?.let {
                            UrlFormatUtils.getFormatUrl(
                                    itemView.findViewById(R.id.img_cover),
                                    it,
                                    -2236962)
                        })?.centerCrop()?.into(itemView.findViewById<ImageView>(R.id.img_cover))
            }
        } else {
            setGone(R.id.img_cover, false)
        }

        // The title view leaves the layout when the title is null or empty.
        setGone(R.id.tv_detail_title, !TextUtils.isEmpty(bean.item?.title))
        setText(R.id.tv_detail_title, bean.item?.title)

    }

}
