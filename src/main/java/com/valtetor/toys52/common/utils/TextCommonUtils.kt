package com.valtetor.toys52.common.utils

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan

object TextCommonUtils {
    /**
     * The text with each known emoji code drawn as its picture; null for null text.
     */
    fun getEmojiText(context: Context, text: String?): Spannable? {
        if (text == null) {
            return null
        }
        val spannable = SpannableString(text)
        val matcher = SmileUtils.pattern.matcher(text)
        while (matcher.find()) {
            val id = SmileUtils.getRedId(matcher.group())
            if (id != 0) {
                spannable.setSpan(ImageSpan(context, id), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }

    /**
     * The text with its emoji drawn and the first occurrence of highlight in the colour colorHex
     * ("#RRGGBB").
     */
    fun getMixText(context: Context, text: String, highlight: String?, colorHex: String): CharSequence {
        val spannable = getEmojiText(context, text)!!
        val start = if (highlight.isNullOrEmpty()) -1 else text.indexOf(highlight)
        if (start >= 0) {
            spannable.setSpan(ForegroundColorSpan(Color.parseColor(colorHex)), start, start + highlight!!.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
