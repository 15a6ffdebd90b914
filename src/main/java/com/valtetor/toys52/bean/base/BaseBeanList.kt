/*
 * This is the list form of BaseBean, and success() checks against BaseBean.SUCCESS.
 */
package com.valtetor.toys52.bean.base

class BaseBeanList<T> {
    var code: Int = 0
    var data: List<T>? = null
    var message: String? = null
    fun success(): Boolean {
        return code == BaseBean.SUCCESS
    }
}
