/*
 * Carries the target of a new comment: the detail type and id, and optionally a comment id and
 * user nick. Null ints passed to the constructors are stored as 0.
 */
package com.valtetor.toys52.bean.local

class AddCommentBean {
    var detailType = 0
    var detailId = 0
    var comment_id = 0
    var user_nick: String? = null

    constructor() {}

    constructor(detailType: Int?, detailId: Int?) {
        this.detailType = detailType ?: 0
        this.detailId = detailId ?: 0
    }

    constructor(detailType: Int?, detailId: Int?, commentId: Int?, userNick: String?) {
        this.detailType = detailType ?: 0
        this.detailId = detailId ?: 0
        this.comment_id = commentId ?: 0
        this.user_nick = userNick
    }

}
