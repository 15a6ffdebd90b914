/*
 * Turns a group list code, 0 or 1, into a GroupType.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class GroupType(val type: Int) {
    TYPE_MINE(0),
    TYPE_ALL(1),
    NONE(-1);

    companion object {
        /**
         * Null or any other code returns NONE, as does -1.
         */
        fun buildType(value: Int?): GroupType {
            GroupType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
