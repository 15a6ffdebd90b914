/*
 * Holds one topic's id, name and image strings plus a mutable isSelected flag, initially false.
 */
package com.valtetor.toys52.bean.responsebean

class InterestAllTopicsResponseBean {
    var topic_id: Int = 0
    var topic_name: String? = null
    var topic_head: String? = null
    var topic_cover: String? = null
    var topic_advice_cover: String? = null
    var isSelected: Boolean = false
}
