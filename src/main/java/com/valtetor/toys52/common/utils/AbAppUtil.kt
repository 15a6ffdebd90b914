/*
 * Two small helpers on a Kotlin object: one focuses an EditText and asks the input method to show
 * the keyboard, the other returns the context's display metrics.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object AbAppUtil {

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    fun showSoftInput(view: EditText) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 屏幕尺寸
     */
    fun getDisplayMetrics(context: Context): DisplayMetrics {
        return context.resources.displayMetrics
    }
}
