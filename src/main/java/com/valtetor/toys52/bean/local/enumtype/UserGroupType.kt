/*
 * Maps group ownership codes, 0 for created and 1 for joined, to entries.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class UserGroupType(val type: Int) {
    TYPE_CREATED_BY_ME(0),
    TYPE_JOINED_BY_ME(1),
    NONE(-1);

    companion object {
        /**
         * Null or any other code returns NONE.
         */
        fun buildType(value: Int?): UserGroupType {
            UserGroupType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
