package com.valtetor.toys52.common.exception

/**
 * API异常
 * Document: A subclass of [BaseException] represents api exceptions.
 */

class ApiException(code:Int,displayMessage:String): BaseException(code, displayMessage) {
}
