/*
 * Holds one follow relation; unlike FansResponseBean, the user references, role and creation time
 * are integers here.
 */
package com.valtetor.toys52.bean.responsebean

class FollowsUserResponseBean {
    var current_user: Int = 0
    var target_user: Int = 0
    var created_at: Int = 0
    var user_nick: String? = null
    var user_image: String? = null
    var user_summary: String? = null
    var user_role: Int = 0
    var relation: Int = 0
}
