/*
 * Holds a nullable list of user entries, a last_user id, and a count stored as a string.
 */
package com.valtetor.toys52.bean.responsebean

class LikeListResponseBean {
    var last_user: Int = 0
    var count: String? = null
    var item: List<ItemBean>? = null

    class ItemBean {
        var user_id: Int = 0
        var user_nick: String? = null
        var user_image: String? = null
        var user_role_daren: Boolean = false
        var user_role_brand: Boolean = false
        var album_count: Int = 0
        var post_count: Int = 0
        var user_summary: String? = null
        /**
         * followed and isUser_follow are separate flags, and nothing here keeps them in step.
         */
        var followed: Boolean = false
        var isUser_follow: Boolean = false
    }
}
