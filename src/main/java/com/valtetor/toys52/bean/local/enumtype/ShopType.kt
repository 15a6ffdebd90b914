/*
 * Maps shop action codes, 1 for buy and 2 for reserve, to enum entries.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class ShopType(val type: Int) {
    TYPE_GO_BUY(1),
    TYPE_RESERVE(2),
    NONE(-1);

    companion object {
        /**
         * Null or any other code returns NONE.
         */
        fun buildType(value: Int?): ShopType {
            ShopType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }
    }
}
