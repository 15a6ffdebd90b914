/*
 * Maps integer follow codes to entries, but several entries share a code, so buildType keeps the
 * first match in declaration order.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class FollowType(val type: Int) {

    FOLLOW_BRAND_TYPE(0),
    FOLLOW_USER_TYPE(0),
    FOLLOW_TOPIC_TYPE(1),
    FOLLOW_COLLECTION_TYPE(2),
    UNFOLLOW_USER_TYPE(1),
    None(-1);
    companion object {
        /**
         * 0 gives FOLLOW_BRAND_TYPE and 1 gives FOLLOW_TOPIC_TYPE, so FOLLOW_USER_TYPE and
         * UNFOLLOW_USER_TYPE never come back from here; reordering the entries changes these
         * results.
         */
        fun buildType(integer: Int?): FollowType {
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
