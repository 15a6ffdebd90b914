/*
 * Wraps a response's status code, optional payload and message; success() holds only when the code
 * equals SUCCESS (200).
 */
package com.valtetor.toys52.bean.base

class BaseBean<T> {
    var code: Int = 0
    var data: T? = null
    var message: String? = null
    fun success(): Boolean {
        return code == SUCCESS
    }

    companion object {
        val SUCCESS = 200
    }

}
