/*
 * Holds five counters, implements Serializable, and derives their total each time it is read.
 */
package com.valtetor.toys52.bean.responsebean

import java.io.Serializable

class MessageCountResponseBean : Serializable {

    var objs_count: Int = 0
    var comment_count: Int = 0
    var like_count: Int = 0
    var fans_count: Int = 0
    var quanzi_msg_count: Int = 0

    /**
     * Leaves every counter at 0.
     */
    constructor() {}

    constructor(objs_count: Int, comment_count: Int, like_count: Int, fans_count: Int,quanzi_msg_count:Int) {
        this.objs_count = objs_count
        this.comment_count = comment_count
        this.like_count = like_count
        this.fans_count = fans_count
        this.quanzi_msg_count =quanzi_msg_count
    }

    /**
     * Sums all five fields on every read; for example, counts 1, 2, 0, 3 and 4 give 10.
     */
    val totalUnReadMsgCount: Int get() {
        return objs_count + comment_count + like_count + fans_count + quanzi_msg_count
    }
}
