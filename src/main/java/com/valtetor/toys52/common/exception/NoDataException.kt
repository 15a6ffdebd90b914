package com.valtetor.toys52.common.exception

/**
 * 无数据异常
 */

class NoDataException(code:Int,displayMessage:String): BaseException(code, displayMessage) {
}
