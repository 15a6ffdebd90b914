/*
 * Share action codes have a gap between 2 and 6, and NONE uses 0 rather than -1.
 */
package com.valtetor.toys52.bean.local.enumtype

/**
 * 分享的类型
 */
enum class ShareType(val type: Int) {
    TYPE_ONE(1),
    TYPE_TWO(2),
    TYPE_DELETE_REMOVE(6),
    TYPE_REMOVE(7),
    TYPE_DELETE(8),
    TYPE_QRCODE(9),
    NONE(0);

    companion object {
        /**
         * So null, 0, 3 to 5, or anything above 9 all return NONE.
         */
        fun buildType(value: Int?): ShareType {
            ShareType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
