package com.valtetor.toys52.common.utils

import android.content.Context
import java.util.regex.Pattern

/**
 * The emoji table: an emoji is written "[name]" in text and drawn with the drawable of that name.
 */
object SmileUtils {
    @JvmField
    val pattern: Pattern = Pattern.compile("\\[([a-z0-9_]+)]")
    private var context: Context? = null

    /**
     * Keeps the application context the drawables are looked up in.
     */
    @JvmStatic
    fun initPattern(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /**
     * The drawable of an emoji code such as "[smile]", 0 when there is none.
     */
    @JvmStatic
    fun getRedId(emoji: String): Int {
        val c = context ?: return 0
        val matcher = pattern.matcher(emoji)
        if (!matcher.matches()) {
            return 0
        }
        return c.resources.getIdentifier(matcher.group(1), "drawable", c.packageName)
    }
}
