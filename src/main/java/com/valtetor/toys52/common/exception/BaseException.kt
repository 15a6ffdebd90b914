package com.valtetor.toys52.common.exception

open class BaseException : Exception {


    //状态码
    var code:Int = 0

    //错误显示信息
    var displayMessage: String? = null

    /**
     * Leaves code at 0, equal to defaultErrorCode, and displayMessage null.
     */
    constructor() : super(){}

    constructor(code: Int,displayMessage: String): super(){
        this.code = code
        this.displayMessage = displayMessage
    }
    constructor(message: String, code: Int, displayMessage: String) : super(message) {
        this.code = code
        this.displayMessage = displayMessage
    }

    /**
     * Local codes 0 to 9, HTTP statuses 400 to 502 and server codes from 10000 share the one code
     * field, so these values must stay distinct.
     */
    companion object {
        // 未知
        val defaultErrorCode = 0
        // 本地错误
        val localErrorCode = 1
        // 网络请求错误
        val httpError = 2
        // 服务器错误
        val serverError = 3
        // 网络请求取消
        val cancelCode = 4
        // 请求超时
        val retryCode = 5
        // 请求超时
        val pendingCode = 6
        // Socket连接超时
        val socketTimeout = 7
        // 网络状态连接异常
        val socketUnreachable = 8
        // 没有数据
        val noData = 9

        // 系统错误
        val systemError = 10000
        // 登录错误
        val loginError = 10001
        // 无权限
        val noPermission = 10002
        // 用户帐号被冻结
        val accountFrozen = 10003
        // token错误
        val tokenError = 10010
        // unauthorized
        var unauthorized = 401
        // The request has failed
        val badRequest = 400
        // Forbidden
        var forbidden = 403
        // Not found
        val notFound = 404
        // Method not allowed
        val methodNotAllowed = 405
        // Internal server error
        val internalError = 500
        // Bad gateway
        var badGateway = 502

        /**
         * 是否是身份验证错误
         *
         * @param baseException
         * @return
         */
        fun isAuthError(baseException: BaseException): Boolean {
            // unauthorized is a var, so reassigning it changes what counts as an auth error here.
            return baseException.code == tokenError || baseException.code == unauthorized
        }
    }
}
