/*
 * Maps integer detail object codes to entries, using the same 0, 1 and 2 values as
 * ArticleDetailType, and returns None for null or unmatched codes.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class DetailObjType(val type: Int) {
    DEFAULT(0),
    ARTICLE(1),
    IMAGE(2),
    None(-1);

    companion object {
        fun buildType(integer: Int?): DetailObjType {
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
