/*
 * Shows a WebView filled with an inline HTML page that is built in code, not loaded from a URL.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.os.Bundle
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.valtetor.toys52.R

class TestActivity: AppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        // The page links stylesheets and scripts from the app's assets, and once loaded it
        // replaces every [name] token in the text with an icon whose background image is
        // drawable/name.png in the assets; the sample text contains no such token.
        val aboutUrl = "<html>\n<head>\n<meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/common.css\"/>\n<link rel=\"stylesheet\" href=\"file:///android_asset/mobile.css\"/>\n<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>\n<script src=\"file:///android_asset/jquery.min.js\"></script><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\"><style type=\"text/css\">\n.detail iframe{width: 100%;}</style>\n</head>\n<body>\n<div class=\"detail\" id=\"detail\">\n</div>\n<script>$('#detail').html('这次争取不烂尾'.replace(/\\[([^\\]]+)\\]/g, '<i class=icon-emoji style=\"background-image:url(file:///android_asset/drawable/$1.png)\"></i>'))</script><script src=\"file:///android_asset/base.js\"></script></body>\n</html>"

        /*找到展示html的控件*/
        val webView = this.findViewById(R.id.wv_web) as WebView
        /*准备好要显示的html数据*/
        val html_data : String = aboutUrl
        /*指定编码格式*/
        val mimeType = "text/html";
        val encoding = "utf-8"

        webView.loadDataWithBaseURL(null,html_data,mimeType,encoding,null)
    }
}
