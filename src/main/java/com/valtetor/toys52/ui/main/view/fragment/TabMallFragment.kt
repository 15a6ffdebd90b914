/*
 * Shows an online shop page inside a WebView that this fragment builds and adds to the container
 * at runtime, then keeps the surrounding widgets in step with it. Loading starts in initViews. The
 * inner WebViewClient and WebChromeClient then drive the loading spinner, share button, progress
 * bar, back and forward buttons and an error overlay as pages start, progress, finish or fail. The
 * hasError flag and toggleErrorView keep either the WebView or rl_error visible, never both, and
 * tapping the overlay reloads. The WebView is destroyed in onDestroy.
 */
package com.valtetor.toys52.ui.main.view.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.ui.base.view.fragment.ProgressFragment
import kotlinx.android.synthetic.main.tab_mall_fragment.*

/**
 *外联商城
 */
class TabMallFragment : ProgressFragment() {
    // Created in initViews; stays null before that, so every use goes through safe calls.
    var webView: WebView? = null
    var hasError: Boolean = false
    // Defaults to the shop address; if set to null, the WebView gets no clients or settings and
    // loads nothing.
    var url: String? = Constants.TOYS_SHOP_URL
    override fun getLayoutId(): Int = R.layout.tab_mall_fragment

    override fun initViews() {
        super.initViews()
        web_view_container?.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // A white ImageView added before the WebView sits beneath it and fills the container while
        // the WebView is still GONE.
        var imageView: ImageView? = ImageView(context)
        imageView?.setBackgroundColor(resources.getColor(android.R.color.white))
        imageView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        imageView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView?.post { imageView?.requestLayout() }
        web_view_container?.addView(imageView)

        webView = WebView(context)
        // Kept hidden until onPageFinished fades it in, so a half-drawn page is not shown.
        webView?.visibility = View.GONE
        webView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        if (url != null) {
            webView?.webViewClient = MyWebViewClient()
            webView?.webChromeClient = MyWebChromeClient()
            webView?.settings?.pluginState = WebSettings.PluginState.ON
            webView?.settings?.useWideViewPort = true //设置webview充满整个自己的界面
            webView?.settings?.setDefaultZoom(WebSettings.ZoomDensity.FAR) //默认缩放
            webView?.settings?.builtInZoomControls = true
            webView?.settings?.setSupportZoom(true)
            webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
            webView?.settings?.allowFileAccess = true
            webView?.settings?.domStorageEnabled = true
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.defaultTextEncodingName = "UTF-8"
            webView?.settings?.setAppCacheEnabled(true)
            webView?.settings?.loadWithOverviewMode = true
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                webView?.settings?.displayZoomControls = false
            }
            webView?.loadUrl(url)
        }
        web_view_container?.addView(webView)
        // Runs before any page has loaded, so with no history both navigation buttons start
        // disabled.
        updateNavButtons()
        // The overlay doubles as a retry button; reload repeats the current URL.
        rl_error.setOnClickListener { v: View? -> webView?.reload() }
    }

    // Inner so its callbacks can reach the fragment's views, its flag and updateNavButtons.
    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, mUrl: String, bitmap: Bitmap?) {
            loading?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // while a page loads.
            web_view_btn_share?.visibility = View.INVISIBLE
            updateNavButtons()
        }

        override fun onPageFinished(view: WebView, mUrl: String) {
            view.visibility = View.VISIBLE
            // Fades the page from transparent to opaque over 200 ms.
            val alphaAnimation = AlphaAnimation(0F, 1F)
            alphaAnimation.duration = 200
            view.startAnimation(alphaAnimation)
            view.visibility = View.VISIBLE
            loading?.visibility = View.INVISIBLE
            web_view_btn_share?.visibility = View.VISIBLE
            updateNavButtons()
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // Steps back until no history is left, so the WebView ends on its first entry behind
            // the error overlay.
            while (webView?.canGoBack() == true) {
                webView?.goBack()
            }
            hasError = true
            toggleErrorView(hasError)
            TLog.e(pageName, "lastError : " + hasError + "- WebView : " + view + ": errorCode : " + errorCode + "- description :" + description
                    + "- failingUrl" + failingUrl)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Any new navigation clears the error overlay first. A URL containing ".mp4", such as
         * "…/clip.mp4?x=1", goes to an external video player and true stops the WebView loading
         * it. If no player is installed, only a log line is written. Other URLs go to the default
         * handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, mUrl: String): Boolean {
            hasError = false
            toggleErrorView(hasError)
            if (mUrl.contains(".mp4")) {
                val intent = Intent(Intent.ACTION_VIEW)
                val uri = Uri.parse(mUrl)
                intent.setDataAndType(uri, "video/*")
                try {
                    view.context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    TLog.e(pageName, "no activity for video")
                }
                return true
            } else {
                return super.shouldOverrideUrlLoading(view, mUrl)
            }
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * For example, 40 shows the bar if it was GONE and sets it to 40. 100 sets it to 100 and
         * then hides it.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            val pb = web_view_progress
            if (pb != null) {
                if (newProgress < 100) {
                    if (pb.visibility == View.GONE) {
                        pb.visibility = View.VISIBLE
                    }
                }
            }
            pb?.progress = newProgress

            if (pb != null) {
                if (newProgress == 100) {
                    pb.visibility = View.GONE
                }
            }
        }
    }

    private fun updateNavButtons() {
        // update the navigation buttons
        val btnBack = web_view_btn_back
        // Comparing with true disables the buttons when webView is null.
        btnBack?.isEnabled = webView?.canGoBack() == true

        val btnForward = web_view_btn_forward
        btnForward?.isEnabled = webView?.canGoForward() == true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Child views are removed before destroy so none stay attached to a destroyed WebView.
        webView?.removeAllViews()
        webView?.destroy()
    }


    // Keeps the overlay and the WebView mutually exclusive: true shows only rl_error, false shows
    // only the WebView.
    private fun toggleErrorView(isShow: Boolean) {
        if (isShow) {
            rl_error?.visibility = View.VISIBLE
            webView?.visibility = View.GONE
        } else {
            webView?.visibility = View.VISIBLE
            rl_error?.visibility = View.GONE

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
