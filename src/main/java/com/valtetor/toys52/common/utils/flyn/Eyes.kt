/*
 * Colours the status bar directly in code.
 */
package com.valtetor.toys52.common.utils.flyn

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 状态栏着色
 */
object Eyes {

    /**
     * 状态栏设为该颜色，并用深色的状态栏文字与图标（Android 6.0起）
     */
    fun setStatusBarLightMode(activity: Activity, color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The translucent flag is cleared and the bar-background flag added, because the window
        // paints statusBarColor only when it draws the system bar backgrounds itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = window.decorView
            // The OR keeps the other visibility flags already set and adds only the light status
            // bar flag.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
