/*
 * Holds one brand's data as mutable properties declared in the primary constructor. It implements
 * Serializable, so BrandInfoResponseBean, which extends it, is serializable too.
 */
package com.valtetor.toys52.bean.responsebean

import java.io.Serializable

open class BrandResponseBean(
        /**
         * 品牌id.
         */
        var brand_id: Int,
        /**
         * 品牌logo.
         */
        var logo: String?,
        /**
         * 品牌名.
         */
        var name: String?,
        /**
         * 用户id.
         */
        var user_id: Int,
        /**
         * 是否关注.
         */
        var isUser_follow: Boolean,
        /**
         * 关注数.
         */
        var follow_count: Int,
        /**
         * 作品数.
         */
        var news_count: Int,
        /**
         * 评测数.
         */
        var test_count: Int,
        /**
         * 品牌描述.
         */
        var brand_summary: String?,
        /**
         * 品牌首页背景图.
         */
        var homepage_bg: String?,
        /**
         * 访问路径.
         */
        var url: String?
) : Serializable {

    /**
     * Fills numbers with 0, isUser_follow with false and strings with null;
     * BrandInfoResponseBean's empty constructor relies on this.
     */
    constructor() : this(0, null, null, 0, false, 0, 0, 0, null, null, null)


}
