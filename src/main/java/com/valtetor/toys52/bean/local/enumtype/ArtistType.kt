/*
 * Maps integer artist flags: 0 is NOT_ARTIEST, 1 is IS_ARTIST, and any other value or null becomes
 * None.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class ArtistType(val type: Int) {
    NOT_ARTIEST(0),
    IS_ARTIST(1),
    None(-1);

    companion object {
        fun buildType(integer: Int?): ArtistType {
            for (type in values()) {
                val typeValue = type.type
                if (integer != null && integer == typeValue) {
                    return type
                }
            }
            return None
        }
    }
}
