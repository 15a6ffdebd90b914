/*
 * Holds one user found by a daren search, with follow flags and album and post counts.
 */
package com.valtetor.toys52.bean.responsebean

class DarenSearchResponseBean {

    var user_id: Int = 0
    var user_nick: String? = null
    var user_image: String? = null
    var user_summary: String? = null
    var user_follow: Boolean = false
    var followed: Boolean = false
    var album_count: Int = 0
    var post_count: Int = 0
}
