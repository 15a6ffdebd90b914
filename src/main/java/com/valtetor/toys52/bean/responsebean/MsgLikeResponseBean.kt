/*
 * Plain data holder for one like on the message page, pairing the liker's details with the liked
 * object's type, id, thumbnail, title and creation time.
 */
package com.valtetor.toys52.bean.responsebean

/**
 * 消息页点赞实体
 */
class MsgLikeResponseBean {

    var liked_by: LikedByBean? = null
    var obj_type: Int = 0
    var obj_id: Int = 0
    var obj_thumb: String? =  null
    var obj_title: String? =  null
    var created_at_time: Int = 0


    class LikedByBean {

        var user_nick: String? =  null
        var user_image: String? =  null
        var user_role_daren: Boolean = false
        var user_role_brand: Boolean = false
        var liked_by_id: Int = 0
    }
}
