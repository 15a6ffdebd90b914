/*
 * Groups four nullable lists, of banners, topics, user entries and ads, with each element typed by
 * a nested class. The user entries reuse DarenResponseBean.UserEntity instead of a nested type, so
 * any change to that class also changes what this bean holds.
 */
package com.valtetor.toys52.bean.responsebean

class FindHeaderResponseBean {
    var banner: List<BannerBean>?= null
    var topic: List<TopicBean>?= null
    var daren: List<DarenResponseBean.UserEntity>?= null
    var ad: List<AdBean>?= null

    class BannerBean {
        var img: String?= null
        var link: String?= null
        /**
         * Banner type is a bare integer, and nothing here interprets its values.
         */
        var type: Int = 0
    }

    class TopicBean {
        var topic_id: Int = 0
        var topic_name: String?= null
        var recommend: String?= null
        var follow_count: Int = 0
        var activity: String?= null
        var activity_url: String?= null
        var topic_head: String?= null
        var topic_cover: String?= null
        var sort: String?= null
        var isUser_follow: Boolean = false
    }

    class AdBean {
        var title: String?= null
        var type: String?= null
        var position_id: String?= null
        var value: String?= null
        var url_to: String?= null
        var config_id: String?= null
        var sort: String?= null
    }
}
