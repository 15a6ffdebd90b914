package com.valtetor.toys52.bean.responsebean

/**
 * The topic list answer (not wrapped in BaseBean).
 */
class RecommendTopicModel {
    var code: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null

    class DataBean {
        var topic_cover: String? = null
        var topic_name: String? = null
    }
}
