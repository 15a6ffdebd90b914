package com.valtetor.toys52.common.utils

object HtmlUtils {
    //把内容包装成完整的 html 页面，[xxx] 会被替换成本地表情图片
    fun getHtmlData(content: String): String {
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
                "<script>$('#detail').html('" + content +
                "'.replace(/\\[([^\\]]+)\\]/g, '<i class=icon-emoji style=\"background-image:url(file:///android_asset/drawable/" +
                "$1" + ".png)\"></i>'))</script><script src=\"file:///android_asset/base.js\"></script></body>\n" +
                "</html>"

    }
}
