/*
 * Maps search tab positions 0 to 3 to entries, and each entry to its tab title string. buildType
 * turns a raw position into an entry, and getPosText then labels it; an unknown position passes
 * through both as None.
 */
package com.valtetor.toys52.bean.local.enumtype

import android.content.Context
import com.valtetor.toys52.R

enum class SearchPopFragPos(val type: Int) {
    CONTENT(0),
    USER(1),
    TOPIC(2),
    ALBUM(3),
    None(-1);

    companion object {
        /**
         * Null or positions outside 0 to 3 return None.
         */
        fun buildType(value: Int?): SearchPopFragPos {
            SearchPopFragPos.values().forEach {
                if (value != null && value == it.type) {
                    return it
                }
            }
            return None
        }

        /**
         * The else branch reached by None uses the same string as CONTENT, so an unknown tab shows
         * the CONTENT title; ALBUM has its own string.
         */
        fun getPosText(context: Context, pos: SearchPopFragPos): String {
            return when (pos) {
                CONTENT -> {
                    context.getString(R.string.search_album_article)

                }
                USER -> {
                    context.getString(R.string.search_user)
                }
                TOPIC -> {
                    context.getString(R.string.search_theme)

                }
                ALBUM -> {
                    context.getString(R.string.search_album)

                }
                else -> {
                    context.getString(R.string.search_album_article)
                }
            }
        }
    }
}
