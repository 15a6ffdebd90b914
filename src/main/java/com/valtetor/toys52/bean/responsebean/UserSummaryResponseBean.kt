/*
 * Pairs a customer id with that user's summary text; both start null.
 */
package com.valtetor.toys52.bean.responsebean

class UserSummaryResponseBean {
    var customer_id: String? = null
    var user_summary: String? = null
}
