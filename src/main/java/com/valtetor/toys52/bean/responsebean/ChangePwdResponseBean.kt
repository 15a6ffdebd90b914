/*
 * Holds a flat set of account fields with defaults: numeric fields start at 0 and reference fields
 * at null, so a value left unset reads as 0 or null.
 */
package com.valtetor.toys52.bean.responsebean

class ChangePwdResponseBean {
    var album_count: Int = 0
    var created_at: Int = 0
    var updated_at: Int = 0
    var status: Int = 0
    var approved: Int = 0
    var store_id: Int = 0
    var password: String? = null
    /**
     * Fields typed Any? accept whatever value is assigned to them, and reading them as a specific
     * type needs a cast or a type check.
     */
    var salt: Any? = null
    var access_token: String? = null
    var auth_key: String? = null
    var password_reset_token: Any? = null
    var customer_group_id: Any? = null
    var safe: Any? = null
    var token: Any? = null
    var customer_id: Int = 0
    var firstname: Any? = null
    var lastname: Any? = null
    var email: String? = null
    var fax: Any? = null
    var custom_field: Any? = null
    var newsletter: Int = 0
    var ip: String? = null
    var date_added: Any? = null
    var wishlist: Any? = null
    var cart: Any? = null
    var address_id: Int = 0
    var weibo_openid: String? = null
    var wechat_openid: Any? = null
    var qq_openid: Any? = null
    var post_count: Int = 0
    var user_nick: String? = null
    var user_real_name: Any? = null
    var user_summary: Any? = null
    var user_image: String? = null
    var mobile: String? = null
    var homepage_bg: Any? = null
    var comment_count: Int = 0
    var followers_count: Int = 0
    var following_count: Int = 0
    var like_count: Int = 0
    var qq: Any? = null
    /**
     * exp, user_role and gold are plain Int fields with no range check in this class.
     */
    var exp: Int = 0
    var user_role: Int = 0
    var gold: Int = 0
}
