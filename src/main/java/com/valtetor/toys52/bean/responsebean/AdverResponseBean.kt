/*
 * Holds one serializable record of ids, type and sort order plus nullable text fields, all
 * defaulting to zero or null.
 */
package com.valtetor.toys52.bean.responsebean

import java.io.Serializable

class AdverResponseBean : Serializable {
    var config_id: Int = 0
    var position_id: Int = 0
    var value: String? = null
    var url_to: String? = null
    var title: String? = null
    var type: Int = 0
    var show_time: String? = null
    var sort: Int = 0
}
