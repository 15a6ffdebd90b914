package com.valtetor.toys52.bean.base

/**
 * The answer of calls that carry no data: only code and message.
 */
class BaseBeanNoData {
    var code: Int = 0
    var message: String? = null

    fun success(): Boolean {
        return code == BaseBean.SUCCESS
    }
}
