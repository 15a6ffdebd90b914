/*
 * Converts group notice codes 1 to 5 into enum entries, and gives NONE for null or any other code.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class GroupNoticeType(val type: Int) {
    TYPE_APPLY_JOIN(1),
    TYPE_ALREADY_JOIN(2),
    TYPE_REMOVED_BY_FORCE(3),
    TYPE_ALREADY_OUT(4),
    TYPE_REMOVED(5),
    NONE(-1);

    companion object {
        /**
         * Returns the first entry whose type equals the code, so 3 gives TYPE_REMOVED_BY_FORCE and
         * 6 gives NONE.
         */
        fun buildType(value: Int?): GroupNoticeType {
            GroupNoticeType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
