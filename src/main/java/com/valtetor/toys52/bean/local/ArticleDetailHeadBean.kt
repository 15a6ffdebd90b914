/*
 * Top row of an article detail list, holding the post item and its author. trans2MultiEntityList
 * builds it from the head response. getItemType returns ARTICLE_DETAIL_HEAD_TOP, which the
 * multi-type adapter uses to choose the row layout.
 */
package com.valtetor.toys52.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants

class ArticleDetailHeadBean : MultiItemEntity {
    var item: ArticleDetailHeadResponseBean.ItemEntity? = null
    var user: TimeLineResponseBean.UserEntity? = null

    constructor() {}

    constructor(item: ArticleDetailHeadResponseBean.ItemEntity?, user: TimeLineResponseBean.UserEntity?) {
        this.item = item
        this.user = user
    }

    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_HEAD_TOP
    }

}
