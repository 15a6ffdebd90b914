/*
 * Maps theme sort codes, 1 for newest and 2 for the hot default, to entries.
 */
package com.valtetor.toys52.bean.local.enumtype

enum class ThemeSortType(val type: Int) {
    SORT_NEW(1),
    SORT_HOT_DEFAULT(2),
    None(-1);

    companion object {
        /**
         * Null or any other code returns None.
         */
        fun buildType(value: Int?): ThemeSortType {
            ThemeSortType.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return None
        }
    }
}
