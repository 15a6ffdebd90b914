/*
 * Carries an object id, type, offset and limit, storing a null id or type as zero.
 */
package com.valtetor.toys52.bean.requestbean

import com.valtetor.toys52.common.utils.Constants

class ArticleDetailCommentRequestBean(
    objId: Int?, objType: Int?, offset: Int, limit: Int
) {
    var objId: Int = 0

    var objType: Int = 0

    var offset: Int = 0

    /**
     * Init always overwrites this default, because limit is a required constructor argument.
     */
    var limit: Int = Constants.REQUEST_LIMIT

    init {
        this.objId = objId ?: 0
        this.objType = objType ?: 0
        this.offset = offset
        this.limit = limit
    }
}
