package com.valtetor.toys52.common.utils

import android.content.Context
import com.umeng.analytics.MobclickAgent

/**
 * Page-view tracking. Nothing is reported until init, which runs once the user agreed to the
 * terms.
 */
object MTA {
    private var enabled = false

    fun init(context: Context) {
        enabled = true
    }

    fun trackBeginPage(context: Context?, page: String) {
        if (enabled) {
            MobclickAgent.onPageStart(page)
        }
    }

    fun trackEndPage(context: Context?, page: String) {
        if (enabled) {
            MobclickAgent.onPageEnd(page)
        }
    }
}
