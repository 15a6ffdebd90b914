/*
 * Plain holder for one user record: profile strings, two user references as strings, and an
 * integer relation.
 */
package com.valtetor.toys52.bean.responsebean

class FansResponseBean {
    var user_nick: String?= null
    var user_image: String?= null
    var user_summary: String?= null
    var user_role: String?= null
    var current_user: String?= null
    var target_user: String?= null
    var relation: Int = 0
    var created_at: String?= null
}
