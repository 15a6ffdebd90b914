/*
 * A small builder records a bold flag and an optional clickable span, and create applies whichever
 * are set across the whole text.
 */
package com.valtetor.toys52.common.utils

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.StyleSpan

/**
 * Builds a styled piece of text: getBuilder(text).setBold().setClickSpan(span).create().
 */
object SpannableStringUtils {
    fun getBuilder(text: String): Builder = Builder(text)

    class Builder(private val text: String) {
        private var bold = false
        private var clickSpan: ClickableSpan? = null

        fun setBold(): Builder {
            bold = true
            return this
        }

        fun setClickSpan(clickSpan: ClickableSpan): Builder {
            this.clickSpan = clickSpan
            return this
        }

        // Each call builds a new SpannableStringBuilder from the same text, so one Builder can be
        // created more than once. Spans cover 0 to text.length and are exclusive at both ends, so
        // text inserted at either edge is not styled.
        fun create(): SpannableStringBuilder {
            val builder = SpannableStringBuilder(text)
            if (bold) {
                builder.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            clickSpan?.let { builder.setSpan(it, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            return builder
        }
    }
}
