/*
 * Pairs a request path with a detail id, storing a null path as "" and a null id as 0.
 */
package com.valtetor.toys52.bean.requestbean

class ArticleDetailHeadRequestBean {
    var requestPath: String = ""

    var detailId: Int = 0

    constructor(requestPath: String?, detailId: Int?) {
        this.requestPath = requestPath ?: ""
        this.detailId = detailId ?: 0
    }

}
