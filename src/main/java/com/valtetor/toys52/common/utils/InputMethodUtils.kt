/*
 * Sets how the activity's window reacts when the soft keyboard appears, in a single call.
 */
package com.valtetor.toys52.common.utils

import android.app.Activity

/**
 * 软键盘
 */
object InputMethodUtils {

    /**
     * 改变窗口随软键盘调整的方式，如 WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
     */
    fun updateSoftInputMethod(activity: Activity, softInputMode: Int) {
        activity.window.setSoftInputMode(softInputMode)
    }
}
