/*
 * Maps an integer join-state code from a group notice to an enum entry, where 0 and 1 are the
 * known states.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class GroupNoticeJoinStateType(val type: Int) {
    JOIN_STATE_TO_AGREE(0),
    JOIN_STATE_AGREED(1),
    NONE(-1);

    companion object {
        /**
         * A null code or any code besides 0 or 1 returns NONE.
         */
        fun buildType(value: Int?): GroupNoticeJoinStateType {
            GroupNoticeJoinStateType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
