/*
 * Pairs a customer id with that user's nickname; both start null.
 */
package com.valtetor.toys52.bean.responsebean

class UpdateUserNickResponseBean {
    var user_nick: String? = null
    var customer_id: String? = null
}
