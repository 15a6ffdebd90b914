package com.valtetor.toys52.common.utils

import android.content.Context
import com.gyf.barlibrary.ImmersionBar

object SystemBarUtils {
    /**
     * The height of the system status bar in px, 0 when the system does not say.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Applies the bar's settings to the window.
     */
    fun initStatusBar(immersionBar: ImmersionBar?) {
        immersionBar?.init()
    }
}
