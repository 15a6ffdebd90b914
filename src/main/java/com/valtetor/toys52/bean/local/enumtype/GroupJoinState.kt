/*
 * Maps raw integer join codes to a group join state and to the label text shown for that state.
 */
package com.valtetor.toys52.bean.local.enumtype

import android.content.Context
import com.valtetor.toys52.R

enum class GroupJoinState(val type: Int) {
    GROUP_UNJOIN(0),
    GROUP_JOIN(1),
    NONE(-1);

    companion object {
        /**
         * Scans values() in declaration order; a null or unmatched code returns NONE.
         */
        fun buildType(value: Int?): GroupJoinState {
            GroupJoinState.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return NONE
        }

        /**
         * Matches the raw code, not an enum value: 0 gives the apply-join text, 1 the
         * already-joined text, and null, -1 or any other value the default text.
         */
        fun getTvTextRes(context: Context, value: Int?): String {

            return when (value) {
                GROUP_UNJOIN.type -> {
                    context.getString(R.string.apply_join_community)
                }
                GROUP_JOIN.type -> {
                    context.getString(R.string.already_join)

                }
                else -> {
                    context.getString(R.string.my_community)

                }
            }
        }
    }
}
