/*
 * Converts dp to pixels by handing off to DensityUtil; @JvmStatic lets Java call it directly.
 */
package com.valtetor.toys52.common.utils

import android.content.Context

object ScreenUtils {

    /**
     * dp 转 px
     */
    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int = DensityUtil.dip2px(context, dpValue)
}
