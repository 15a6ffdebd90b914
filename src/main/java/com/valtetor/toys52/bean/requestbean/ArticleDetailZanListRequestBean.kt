/*
 * Stores a detail id and type as strings, built either from nullable Ints or from strings kept
 * exactly as given.
 */
package com.valtetor.toys52.bean.requestbean

class ArticleDetailZanListRequestBean {

    var detailId : String = "0"

    var detailType : String = ""

    /**
     * Null becomes 0 before conversion, so (null, 3) gives "0" and "3".
     */
    constructor(detailId: Int?, detailType: Int?) {
        this.detailId = (detailId ?: 0).toString()
        this.detailType = (detailType ?: 0).toString()
    }

    constructor(detailId: String, detailType: String) {
        this.detailId = detailId
        this.detailType = detailType
    }

}
