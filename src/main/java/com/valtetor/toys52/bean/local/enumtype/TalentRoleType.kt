/*
 * Role codes are 1, 32, 256 and 512.
 */
package com.valtetor.toys52.bean.local.enumtype

/**
 * 达人的角色
 */
enum class TalentRoleType(val type: Int) {
    TYPE_DAREN_ALL(1),
    TYPE_DAREN_CREATOR(32),
    TYPE_DAREN_COLLECTOR(256),
    TYPE_DAREN_ORGANIZE(512),
    NONE(-1);

    companion object {
        /**
         * Matches by exact equality, not by bit test: a combined value such as 288 (32 plus 256)
         * returns NONE, and so does null.
         */
        fun buildType(value: Int?): TalentRoleType {
            TalentRoleType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
