/*
 * Maps role codes 1 and 2 to BRAND and DAREN; the fallback entry here is spelled None.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class RoleDarenBrandType(val type: Int) {
    BRAND(1),
    DAREN(2),
    None(-1);

    companion object {
        /**
         * Null or any code other than 1 or 2 returns None.
         */
        fun buildType(value: Int?): RoleDarenBrandType {
            RoleDarenBrandType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return None
        }
    }
}
