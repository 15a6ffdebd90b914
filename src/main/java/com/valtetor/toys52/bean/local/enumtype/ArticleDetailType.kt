/*
 * Maps integer article detail codes to enum entries, and from an entry picks the request path
 * constant and the localized title. Codes without a match, including null, map to None, and both
 * helpers treat DEFAULT and None like ARTICLE.
 */
package com.valtetor.toys52.bean.local.enumtype

import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.Constants

enum class ArticleDetailType(val type: Int) {
    DEFAULT(0),
    ARTICLE(1),
    IMAGE(2),
    None(-1);

    companion object {
        /**
         * Scans values() in order; for example, 2 gives IMAGE, 0 gives DEFAULT, and 7 or null
         * gives None.
         */
        fun buildType(integer: Int?): ArticleDetailType {
            for (type in values()) {
                val typeValue = type.type
                if (integer != null && integer == typeValue) {
                    return type
                }
            }
            return None
        }

        fun getRequestPathByDetailType(detailType: ArticleDetailType): String {
            val requestPath: String
            when (detailType) {
                ARTICLE -> {
                    requestPath = Constants.STATUS.ARCTICLE
                }
                IMAGE -> {
                    requestPath = Constants.STATUS.IMAGE
                }
                else -> {
                    // DEFAULT and None reuse the article path.
                    requestPath = Constants.STATUS.ARCTICLE
                }
            }
            return requestPath
        }

        fun getTitleStr(detailType: ArticleDetailType): String? {
            val title: String?
            when (detailType) {
                ARTICLE -> {
                    // Returns null when the application instance is null, since the safe call then
                    // skips getString.
                    title = ToysApplication.getInstance()?.getString(R.string.article_detail)
                }
                IMAGE -> {
                    title = ToysApplication.getInstance()?.getString(R.string.img_detail)
                }
                else -> {
                    title = ToysApplication.getInstance()?.getString(R.string.article_detail)
                }
            }
            return title
        }
    }
}
