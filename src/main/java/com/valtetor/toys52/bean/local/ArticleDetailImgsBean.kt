/*
 * One image row of an article detail. trans2MultiEntityList creates one per entry of the item's
 * images, in order, all typed ARTICLE_DETAIL_HEAD_IMGS.
 */
package com.valtetor.toys52.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.common.utils.Constants

class ArticleDetailImgsBean : MultiItemEntity {

    var img: String? = null

    constructor() {}

    constructor(img: String?) {
        this.img = img
    }


    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_HEAD_IMGS
    }
}
