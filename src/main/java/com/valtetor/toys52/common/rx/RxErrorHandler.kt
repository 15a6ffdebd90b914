/*
 * Turns any Throwable from an Rx stream into a BaseException carrying a code, then fills its
 * displayMessage from ErrorMessageFactory. showError toasts that message, so it only has text to
 * show after toBaseException has run.
 */
package com.valtetor.toys52.common.rx

import android.content.Context
import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.valtetor.toys52.bean.local.ErrorMsgBean
import com.valtetor.toys52.common.exception.ApiException
import com.valtetor.toys52.common.exception.BaseException
import com.valtetor.toys52.common.exception.ErrorMessageFactory
import com.valtetor.toys52.common.exception.NoDataException
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil

import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.adapter.rxjava2.HttpException

class RxErrorHandler(private val mContext: Context) {

    fun toBaseException(e: Throwable): BaseException {
        val ex = BaseException()
        // The first matching branch wins. Unknown-host, connect and socket failures map to
        // pendingCode, while a timeout maps to retryCode.
        when (e) {
            is ApiException -> {
                ex.code = e.code
                ex.displayMessage = e.displayMessage
            }
            is JsonParseException -> {
                ex.code = BaseException.localErrorCode
            }
            is UnknownHostException -> {
                ex.code = BaseException.pendingCode
            }
            is SocketTimeoutException -> {
                ex.code = BaseException.retryCode
            }
            is ConnectException -> {
                ex.code = BaseException.pendingCode
            }
            is SocketException -> {
                ex.code = BaseException.pendingCode
            }
            is ConnectException -> {
                ex.code = BaseException.pendingCode
            }
            is NoDataException -> {
                ex.code = e.code
            }
            is HttpException -> {
                // Uses the HTTP status as the code, then tries to parse the JSON error body into
                // ErrorMsgBean. A read or parse failure is only logged.
                ex.code = e.code()
                val errorMsg = e.response().errorBody()
                try {
                    // string() consumes the response body, so it can be read only once.
                    val msg = errorMsg?.string()
                    val error: ErrorMsgBean = Gson().fromJson<ErrorMsgBean>(msg, ErrorMsgBean::class.java)
                    ex.displayMessage = error.message
                } catch (exception: Exception) {
                    TLog.e("RxErrorHandler", " Error, msg = " + exception.localizedMessage)
                }
            }
            else -> {
                // Any other throwable gets the generic httpError code.
                ex.code = BaseException.httpError
            }
        }

        // Runs after every branch and replaces displayMessage with the factory's result. The
        // factory receives ex, so the code and any server message set above are available to it.
        ex.displayMessage = ErrorMessageFactory.getErrorMessage(this.mContext, ex)
        return ex
    }

    fun showError(e: BaseException) {
        // A null or empty message produces no toast.
        if (!TextUtils.isEmpty(e.displayMessage)) {
            ToastUtil.showShortToast(e.displayMessage.toString())
        }
    }

    fun logMessage(msg: String) {

    }
}
