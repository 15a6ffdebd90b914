package com.valtetor.toys52.bean.responsebean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.common.utils.Constants

/**
 * A "related recommendation" timeline row of an article detail.
 */
class ArticleTimeLineResponseBean : TimeLineResponseBean(), MultiItemEntity {
    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_TIMELINE
    }
}
