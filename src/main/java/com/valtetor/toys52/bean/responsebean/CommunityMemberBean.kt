/*
 * Holds a member-list response: `own` is a single entry and `item` is a list of further entries,
 * and both stay null until filled. `OwnBean` and `ItemBean` declare the same fields, so any code
 * that reads one can read the other the same way.
 */
package com.valtetor.toys52.bean.responsebean

class CommunityMemberBean {

    var own: OwnBean? = null
    var item: List<ItemBean>? = null

    class OwnBean {
        var url: String? = null
        var user_id: Int = 0
        var user_image: String? = null
        var user_nick: String? = null
        var user_role_brand: Boolean = false
        var user_role_daren: Boolean = false
        var user_summary: String? = null
        var follow: Boolean = false
        var followed: Boolean = false
    }

    class ItemBean {
        var url: String? = null
        var user_id: Int = 0
        var user_image: String? = null
        var user_nick: String? = null
        var user_role_brand: Boolean = false
        var user_role_daren: Boolean = false
        var user_summary: String? = null
        var follow: Boolean = false
        var followed: Boolean = false
    }
}
