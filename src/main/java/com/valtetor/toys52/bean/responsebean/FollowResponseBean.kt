/*
 * Stores an integer following state; isFollowed is true only when it equals FOLLOW_TOPIC_TYPE's
 * type.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.bean.local.enumtype.FollowType

class FollowResponseBean {
    var following_state: Int = 0

    val isFollowed: Boolean
        get() = following_state == FollowType.FOLLOW_TOPIC_TYPE.type
}
