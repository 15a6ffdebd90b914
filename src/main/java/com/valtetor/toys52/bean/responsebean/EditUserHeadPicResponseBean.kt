/*
 * Holds a user image string and customer id; both start empty.
 */
package com.valtetor.toys52.bean.responsebean

class EditUserHeadPicResponseBean {
    var user_image: String?= null
    var customer_id: Int = 0
}
