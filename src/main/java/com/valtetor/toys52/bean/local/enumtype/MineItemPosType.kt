/*
 * Maps item positions 0 to 7 to named entries, with NONE for anything else.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class MineItemPosType(val type: Int) {
    TYPE_LIKE(0),
    TYPE_COMMENT(1),
    TYPE_FANS(2),
    TYPE_FOLLOW(3),
    TYPE_BILL(4),
    TYPE_GROUP_NOTICE(5),
    TYPE_MINE_QRCODE(6),
    TYPE_SETTING(7),
    NONE(-1);

    companion object {
        /**
         * Walks the entries in order, so 5 returns TYPE_GROUP_NOTICE, while null or 8 returns
         * NONE.
         */
        fun buildType(value: Int?): MineItemPosType {
            MineItemPosType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
