/*
 * Holds one bill record: status and ids are Ints defaulting to zero, and the other fields are
 * nullable strings.
 */
package com.valtetor.toys52.bean.responsebean

class BillResponseBean {
    var status: Int = 0
    var ticket_address: String? = null
    var ticket_title: String? = null
    var ticket_notice: String? = null
    var create_date: String? = null
    var qrcode: String? = null
    var id: Int = 0
    var ticket_time: String? = null
    var ticket_id: Int = 0
}
