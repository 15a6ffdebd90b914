package com.valtetor.toys52.bean.local

/**
 * Body of an HTTP error answer.
 */
class ErrorMsgBean {
    var message: String? = null
}
