/*
 * Holds an object's type, id and count plus a liked_by_me integer flag.
 */
package com.valtetor.toys52.bean.responsebean

class LikeResponseBean {

    var obj_type: Int = 0
    var obj_id: Int = 0
    var count: Int = 0
    var liked_by_me: Int = 0
}
