/*
 * Holds one topic header in item and its entries in data. The ItemEntity counts are nullable
 * strings, not Int.
 */
package com.valtetor.toys52.bean.responsebean

class TopicResponseBean {
    var item: ItemEntity? = null
    var data: List<ItemDataEntity>? = null

    class ItemEntity {
        var topic_id: Int = 0
        var isUser_follow: Boolean = false
        var topic_name: String? = null
        var topic_cover: String? = null
        var topic_head: String? = null
        var album_count: String? = null
        var post_count: String? = null
        var obj_count: String? = null
        var follow_count: String? = null
        var activity: String? = null
    }

    /**
     * One entry holds its id and type, with images as a single string.
     */
    class ItemDataEntity {
        var obj_id: Int = 0
        var obj_type: Int = 0
        var images: String? = null
    }
}
