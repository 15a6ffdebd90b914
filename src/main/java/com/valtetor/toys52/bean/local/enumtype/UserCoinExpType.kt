/*
 * Maps record type codes, 1 for experience and 2 for coin, to entries and to a history title
 * string.
 */
package com.valtetor.toys52.bean.local.enumtype

import android.content.Context
import com.valtetor.toys52.R

enum class UserCoinExpType(val type: Int) {
    TYPE_EXP(1),
    TYPE_COIN(2),
    None(-1);

    companion object {
        /**
         * Null or any code other than 1 or 2 returns None.
         */
        fun buildType(value: Int?): UserCoinExpType {
            values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return None
        }

        /**
         * Compares only against TYPE_EXP's code: 1 gives the experience-history text, and every
         * other int, including 2 and -1, gives the coin-history text.
         */
        fun getCoinExpTypeStr(type: Int, context: Context): String {
            return if (type == UserCoinExpType.TYPE_EXP.type) {
                context.getString(R.string.experience_history)
            } else {
                context.getString(R.string.coin_history)
            }
        }
    }
}
