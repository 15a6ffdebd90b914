/*
 * Binds one like-list entry to its row: it loads a badge image chosen from the user's brand and
 * daren flags and the user's avatar, then shows the badge view only when JudgeUtils.getIvBrandShow
 * allows it.
 */
package com.valtetor.toys52.ui.article.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils

/**
 *  点赞头像列表适配器
 */
class ArticleDetailLikeAdapter(): BaseQuickAdapter<DetailZanResponseBean.ItemEntity, BaseViewHolder>(R.layout.article_detail_like_adapter_item){

    override fun convert(helper: BaseViewHolder, entity: DetailZanResponseBean.ItemEntity) {

        // The badge image comes from getBrandRes, which takes the brand flag first; the safe call
        // skips the load when the proxy returns null.
        GlideProxy()
            .with(mContext)
            .load(JudgeUtils.getBrandRes(entity.user_role_brand, entity.user_role_daren))
            ?.into(helper.getView(R.id.iv_brand))

        GlideProxy()
            .with(mContext)
            .loadAvatar(entity.user_image)
            ?.into(helper.getView(R.id.civ_zan_avatar))

        // getIvBrandShow takes the same two flags in the opposite order, daren first.
        helper.setVisible(
            R.id.iv_brand,
            JudgeUtils.getIvBrandShow(
                entity.user_role_daren,
                entity.user_role_brand
            )
        )

    }
}
