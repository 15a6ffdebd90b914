/*
 * Extends the brand bean with the official website and the brand-introduction fields, which are
 * nullable and null until set. Three constructors build it. The empty one takes nothing. The
 * second takes the eleven base values and passes them to the parent. The full one runs the
 * eleven-value constructor first and then assigns the eight extra fields. The companion factory
 * turns an existing BrandResponseBean into this type by copying its base values, so the extra
 * fields start out null.
 */
package com.valtetor.toys52.bean.responsebean

class BrandInfoResponseBean : BrandResponseBean {

    /**
     * 品牌官网.
     */

    var official_website: String? = null

    /**
     * 品牌介绍标题.
     */

    var hp_title: String? = null

    /**
     * 品牌介绍内容.
     */

    var hp_description: String? = null

    /**
     * 品牌介绍封面.
     */

    var hp_cover: String? = null

    /**
     * 品牌介绍跳转地址.
     */

    var hp_url: String? = null

    /**
     * 品牌介绍标签.
     */
    var hp_tag: String? = null

    /**
     * 品牌关联.
     */
    var hp_relation: String? = null

    /**
     * 品牌话题.
     */
    var hp_topic: String? = null


    /**
     * Calls the parent's no-argument constructor, so numbers start at 0, isUser_follow at false
     * and every string at null.
     */
    constructor()

    constructor(brandId: Int, logo: String?, name: String?,
                userId: Int, isUserFollow: Boolean, followCount: Int,
                newsCount: Int, testCount: Int, brandSummary: String?,
                homepageBg: String?, url: String?) : super(brandId, logo, name,
            userId, isUserFollow,
            followCount, newsCount,
            testCount, brandSummary,
            homepageBg, url)


    /**
     * Delegating to the eleven-value constructor sets the inherited fields before the body assigns
     * the eight extra ones.
     */
    constructor(brandId: Int, logo: String?, name: String?,
                userId: Int, isUserFollow: Boolean, followCount: Int,
                newsCount: Int, testCount: Int, brandSummary: String?,
                homepageBg: String?, url: String?, official_website: String?,
                hpTitle: String?, hpDescription: String?, hpCover: String?,
                hpUrl: String?, hpTag: String?, hpRelation: String?,
                hpTopic: String?) : this(brandId, logo, name,
            userId, isUserFollow, followCount, newsCount,
            testCount, brandSummary, homepageBg, url) {
        this.official_website = official_website
        this.hp_title = hpTitle
        this.hp_description = hpDescription
        this.hp_cover = hpCover
        this.hp_url = hpUrl
        this.hp_tag = hpTag
        this.hp_relation = hpRelation
        this.hp_topic = hpTopic
    }

    companion object {
        fun createByBrandResponseBean(responseBean: BrandResponseBean): BrandInfoResponseBean {
            return BrandInfoResponseBean(responseBean.brand_id, responseBean.logo,
                    responseBean.name, responseBean.user_id, responseBean.isUser_follow,
                    responseBean.follow_count, responseBean.news_count, responseBean.test_count,
                    responseBean.brand_summary, responseBean.homepage_bg, responseBean.url)
        }
    }
}
