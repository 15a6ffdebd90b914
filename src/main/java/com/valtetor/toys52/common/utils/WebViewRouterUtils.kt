/*
 * Sends "gacha:" URLs from a WebView to an ACTION_VIEW intent. It returns true when the URL is
 * handled, and false for other URLs or a failed launch.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

object WebViewRouterUtils {

    fun shouldOverrideUrl(context: Context, url: String, webview: WebView): Boolean {
        if (url.startsWith("gacha:")) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            } catch (e: Exception) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                e.printStackTrace()
            }
        }
        return false
    }
}
