/*
 * Holds one fan of an album, with role and follow flags.
 */
package com.valtetor.toys52.bean.responsebean

/**
 * description ： 专辑粉丝
 */
class DetailFansResponseBean {

    var user_id: Int = 0
    var user_nick: String? = null
    var user_image: String? = null
    var user_summary: String? = null
    var url: String? = null
    var user_role_daren: Boolean = false
    var user_role_brand: Boolean = false
    var follow: Boolean = false
    var followed: Boolean = false
}
