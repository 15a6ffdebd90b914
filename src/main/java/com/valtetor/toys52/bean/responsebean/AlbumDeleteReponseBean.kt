/*
 * Holds a collection id and a customer id, both defaulting to zero.
 */
package com.valtetor.toys52.bean.responsebean

class AlbumDeleteReponseBean {
    var collection_id: Int = 0
    var customer_id: Int = 0
}
