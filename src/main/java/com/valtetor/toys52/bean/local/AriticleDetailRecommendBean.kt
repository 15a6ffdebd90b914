package com.valtetor.toys52.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.common.utils.Constants

/**
 * The "related recommendations" label row of an article detail.
 */
class AriticleDetailRecommendBean : MultiItemEntity {
    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_RECOMMEND_LABEL
    }
}
