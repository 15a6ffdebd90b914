/*
 * Applies the article WebView settings in one call.
 */
package com.valtetor.toys52.common.utils

import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

object WebViewUtils {

    /**
     * 文章正文的WebView：开启JS与DOM存储，按宽度自适应，链接在本WebView内打开
     */
    fun initWebView(webView: WebView) {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // Uses the page's viewport width and starts zoomed out, so wide content fits the screen
        // width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.defaultTextEncodingName = "utf-8"
        webView.isVerticalScrollBarEnabled = false
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // another app.
        webView.webViewClient = WebViewClient()
    }
}
