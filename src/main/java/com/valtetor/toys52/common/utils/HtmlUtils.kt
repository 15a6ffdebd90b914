/*
 * Builds a complete HTML page as a string. The head pulls stylesheets and scripts from the app
 * assets, and the body holds an empty #detail div. An inline jQuery script fills that div with the
 * content. Before insertion, a regex in that script turns every [name] token into an icon element
 * whose background is the asset drawable/name.png.
 */
package com.valtetor.toys52.common.utils

object HtmlUtils {
    //把内容包装成完整的 html 页面，[xxx] 会被替换成本地表情图片
    fun getHtmlData(content: String): String {
        // The content sits inside a single-quoted JS literal and the regex runs in the page, so
        // "hi[smile]" becomes "hi" plus an <i> pointing at drawable/smile.png. base.js is loaded
        // only after the div is filled.
        return "<html>\n" +
                "<head>\n" +
                "<meta charset=\"UTF-8\"><link rel=\"stylesheet\" href=\"file:///android_asset/common.css\"/>\n" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/mobile.css\"/>\n" +
                "<link rel=\"stylesheet\" href=\"file:///android_asset/bootstrap.min.css\"/>\n" +
                "<script src=\"file:///android_asset/jquery.min.js\"></script><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
                "<meta name=\"viewport\" content=\"initial-scale=1, maximum-scale=1, user-scalable=no, width=device-width\"><style type=\"text/css\">\n" +
                ".detail iframe{width: 100%;}</style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"detail\" id=\"detail\">\n" +
                "</div>\n" +
                "<script>$('#detail').html('" + escapeJs(content) +
                "'.replace(/\\[([^\\]]+)\\]/g, '<i class=icon-emoji style=\"background-image:url(file:///android_asset/drawable/" +
                "$1" + ".png)\"></i>'))</script><script src=\"file:///android_asset/base.js\"></script></body>\n" +
                "</html>"

    }

    //转义为可放入单引号 js 字符串中的内容
    private fun escapeJs(s: String): String {
        // Escapes backslash first within each character's own case, so "it's" becomes it\'s and a
        // lone "\" becomes "\\". U+2028/U+2029 are escaped because older JavaScript engines treat
        // them as line terminators inside string literals.
        val sb = StringBuilder(s.length)
        for (c in s) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> sb.append(c)
            }
        }
        // The case-insensitive rewrite keeps the HTML parser from closing the inline script early,
        // and JavaScript still reads "\/" as "/".
        return sb.toString().replace("</script", "<\\/script", ignoreCase = true)
    }
}
