/*
 * Shows a web page named by intent extras inside a WebView under a title bar. initData loads the
 * URL, sets the title, hides the right area, wires the back button and then calls initWebView.
 * initWebView enables JavaScript, blocks mixed content on newer systems, and hides the loading
 * indicator when the page completes. It also turns page alerts into native dialogs and first
 * offers every navigation to WebViewRouterUtils. onDestroy detaches the WebView and then destroys
 * it.
 */
package com.valtetor.toys52.ui.common.view.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.WebViewRouterUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_web.*

class CommonWebActivity : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {
        wb_view.loadUrl(intent?.getStringExtra(Constants.COMMON_WEB_URL))
        val title = intent.getStringExtra(Constants.COMMON_WEB_TITLE)
        // TextUtils.isEmpty counts both a missing extra (null) and "" as empty, so either case
        // shows the fallback title.
        if (!TextUtils.isEmpty(title)) {
            common_title_bar.setTitleText(title)
        }else{
            common_title_bar.setTitleText("Playhouse")
        }
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@CommonWebActivity)
        }
        initWebView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    private fun initWebView() {
        wb_view.isClickable = true
        val webSettings = wb_view.settings
        webSettings.javaScriptEnabled = true
        wb_view.requestFocus()

        wb_view.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // mixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android5.0以下是默认允许
            wb_view.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        wb_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress is reported from 0 to 100, so this hides the loader only on completion;
                // onPageFinished also hides it, so hideLoading can run twice for one page.
                if (newProgress == 100) {
                    hideLoading()
                }
            }

            // The message is shown in a native dialog, and returning true tells the WebView the
            // alert was handled. result.cancel() runs right away, so the page continues before the
            // user taps OK.
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                TLog.d(pageName, "onJsAlert : ")
                AlertDialog.Builder(this@CommonWebActivity).run {
                    setMessage(message)
                    // OK finishes through the activity manager and then calls finish() on this
                    // activity.
                    setPositiveButton(android.R.string.ok) { dialog, which ->
                        AppActivityManager.getAppManager().finishActivity()
                        finish();
                    }
                    create().show()
                    result.cancel()
                    return true
                }

            }
        }
        wb_view.webViewClient = object : WebViewClient() {
            // When the router handles the URL, true stops the WebView from loading it. Otherwise
            // the default is used, which returns false so the WebView loads the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (!WebViewRouterUtils.shouldOverrideUrl(this@CommonWebActivity, url, view)) {
                    super.shouldOverrideUrlLoading(view, url)
                } else
                    true
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                // Uses the same routing as the String overload, applied to the request's URL.
                return if (!WebViewRouterUtils.shouldOverrideUrl(this@CommonWebActivity, request.url.toString(), view))
                    super.shouldOverrideUrlLoading(view, request.url.toString())
                else
                    true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                hideLoading()
            }
        }
    }

    override fun getTrackPageName(): String {
        return resources.getString(R.string.web_page_name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is removed from its parent before destroy(), as Android expects a WebView to
        // be detached before it is destroyed.
        con_root.removeView(wb_view)
        wb_view.destroy()
    }
}
