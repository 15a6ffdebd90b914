/*
 * Maps a BaseException's code to a user-facing string from the app resources, testing each known
 * code in turn and otherwise falling back to the exception's own displayMessage. Only codes 400
 * and 500 prefer a non-empty displayMessage over the resource text; every other matched code
 * ignores it. A final check replaces an empty result with the server error text.
 */
package com.valtetor.toys52.common.exception

import android.content.Context
import android.text.TextUtils
import com.valtetor.toys52.R

/**
 * 错误信息转换工厂
 */

object ErrorMessageFactory {
    /**
     * 根据异常获取错误信息
     *
     * @param context       上下文
     * @param exception 错误信息
     * @return
     */
    fun getErrorMessage(context: Context, exception: BaseException): String? {
        var errMsg: String? = null
        val errCode = exception.code
        // The codes are compared in this order. unauthorized, forbidden and badGateway are vars in
        // BaseException, so the value matched is whatever they hold at call time.
        if (errCode == BaseException.httpError) {
            errMsg = context.resources.getString(R.string.error_http)
        } else if (errCode == BaseException.serverError) {
            errMsg = context.resources.getString(R.string.error_server)
        } else
            if (errCode == BaseException.socketTimeout) {
            errMsg = context.resources.getString(R.string.error_socket_timeout)
        } else if (errCode == BaseException.socketUnreachable) {
            errMsg = context.resources.getString(R.string.error_socket_unreachable)
        } else if (errCode == BaseException.badRequest) {
            errMsg = if (TextUtils.isEmpty(exception.displayMessage)) {
                context.resources.getString(R.string.error_http_400)
            } else {
                exception.displayMessage
            }
        } else if (errCode == BaseException.forbidden) {
            errMsg = context.resources.getString(R.string.error_http_403)
        } else if (errCode == BaseException.notFound) {
            errMsg = context.resources.getString(R.string.error_http_404)
        } else if (errCode == BaseException.internalError) {
            errMsg = if (TextUtils.isEmpty(exception.displayMessage)) {
                context.resources.getString(R.string.error_http_500)
            } else {
                exception.displayMessage
            }
        } else if (errCode == BaseException.badGateway) {
            errMsg = context.resources.getString(R.string.error_http_502)
        } else if (errCode == BaseException.unauthorized) {
            // Code 401 maps to a login prompt. tokenError, which isAuthError also treats as an
            // auth error, gets its own token message further down.
            errMsg = context.resources.getString(R.string.login_please)
        } else if (errCode == BaseException.systemError) {
            errMsg = context.resources.getString(R.string.error_system)
        } else if (errCode == BaseException.accountFrozen) {
            errMsg = context.resources.getString(R.string.error_account_freeze)
        } else if (errCode == BaseException.noPermission) {
            errMsg = context.resources.getString(R.string.error_api_no_perission)
        } else if (errCode == BaseException.loginError) {
            errMsg = context.resources.getString(R.string.error_login)
        } else if (errCode == BaseException.tokenError) {
            errMsg = context.resources.getString(R.string.error_token)
        } else if (errCode == BaseException.noData) {
            errMsg = context.resources.getString(R.string.no_data)
        } else {
            // Codes without a branch here, such as 0, 1, 4, 5, 6 and 405, show the exception's own
            // text.
            errMsg = exception.displayMessage
        }
        // TextUtils.isEmpty is also true for null. Example: an ApiException(405, "") reaches the
        // else branch with an empty message, so this step turns it into error_server.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = context.resources.getString(R.string.error_server)
        }
        return errMsg
    }
}
