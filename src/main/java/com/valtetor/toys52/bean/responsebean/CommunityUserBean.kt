/*
 * Describes one user who joined the community and can say whether that user is the one currently
 * logged in.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.data.DataCenter

/**
 * description ： 爆款社区加入者显示class
 */
class CommunityUserBean {

    var url: String? = null
    var user_id: Int = 0
    var user_image: String? = null
    var user_nick: String? = null
    var user_role_brand: Boolean = false
    var user_role_daren: Boolean = false
    var follow: Boolean = false
    var followed: Boolean = false

    /**
     * 是否为当前登录用户
     */
    fun getIsUser(): Boolean {
        val userId = DataCenter.getInstance().userId
        // If no user id is stored, this returns false, so the default `user_id` of 0 never counts
        // as the current user.
        return null != userId && userId == user_id
    }
}
