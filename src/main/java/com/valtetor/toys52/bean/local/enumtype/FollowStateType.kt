/*
 * Maps integer follow states: 0 is not followed, 1 is followed, 2 is mutual, and anything else or
 * null is None.
 */
package com.valtetor.toys52.bean.local.enumtype

// 关注状态枚举
enum class FollowStateType (val type: Int) {
    UN_FOLLOW(0), // 未关注
    FOLLOWED(1), // 已关注
    FOLLOW_EACH_OTHER(2), // 互相关注
    None(-1);
    companion object {
        fun buildType(integer: Int?): FollowStateType {
            for (type in values()) {
                val typeValue: Int = type.type
                if (integer != null && integer == typeValue) {
                    return type
                }
            }
            return None
        }
    }
}
