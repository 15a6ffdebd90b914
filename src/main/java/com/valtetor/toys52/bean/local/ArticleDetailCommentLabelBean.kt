/*
 * Section header row for the comments in the article detail list. The count constructor sets
 * isCommentEmpty to true exactly when the count is 0. The no-arg constructor leaves it null.
 */
package com.valtetor.toys52.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.common.utils.Constants

class ArticleDetailCommentLabelBean : MultiItemEntity {
    var isCommentEmpty: Boolean? = null
    var commentNum = 0

    constructor() {}

    constructor(commentNum: Int) {
        this.isCommentEmpty = commentNum == 0
        this.commentNum = commentNum
    }


    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_COMMENT_LABEL
    }
}
