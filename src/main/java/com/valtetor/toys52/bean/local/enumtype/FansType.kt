/*
 * Maps integer topic codes to FANS_TOPIC (1) or ALBUM_TOPIC (2); 0, any other value and null give
 * None.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class FansType(val type: Int) {
    FANS_TOPIC(1),
    ALBUM_TOPIC(2),
    None(-1);

    companion object {
        fun buildType(integer: Int?): FansType {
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
