/*
 * Turns errors from an Rx stream into app-level handling. onError asks RxErrorHandler to map the
 * Throwable to a BaseException, then logs it or shows it; when no mapping comes back, it only
 * prints the stack trace. Auth errors also open the login screen. Subclasses steer the flow
 * through shouldHandleError, isCustomErrorMessage and onErrorDone, and onErrorDone runs on every
 * error, mapped or not.
 */
package com.valtetor.toys52.common.rx.subscriber

import android.content.Context
import android.util.Log

import cc.topop.gacha2.common.rx.subscriber.DefaultSubscriber

import com.valtetor.toys52.common.exception.BaseException
import com.valtetor.toys52.common.rx.RxErrorHandler
import com.valtetor.toys52.common.utils.DIntent

import io.reactivex.disposables.Disposable

abstract class ErrorHandlerSubscriber<T>(mContext: Context) : DefaultSubscriber<T>() {
    protected open var context: Context = mContext
    /**
     * Built once per subscriber from context; onError null-checks it before any handling.
     */
    protected var errorHandler: RxErrorHandler? = RxErrorHandler(context)

    override fun onSubscribe(d: Disposable) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        //这里可以进行各种各样错误的处理
        var baseException: BaseException? = errorHandler?.toBaseException(e)
        if (baseException == null) {
            e.printStackTrace()
            Log.d("ErrorHandlerSubscriber", e.message.toString())
        } else {
            if (errorHandler != null && shouldHandleError(baseException)) {
                // Token errors and subscribers with custom messages only get a log entry, so no
                // error is shown to the user for them.
                if (baseException.code == BaseException.tokenError || isCustomErrorMessage()) {
                    errorHandler?.logMessage(baseException.displayMessage ?: "error msg is empty")
                } else {
                    errorHandler?.showError(baseException)
                }
            }

            if (BaseException.isAuthError(baseException)) {
                navigateToLogin()
            }
        }
        onErrorDone(baseException)
    }

    private fun navigateToLogin() {
        context.let {
            DIntent.showLoginActivity(it)
        }
    }

    /**
     * 接口出错后重写此方法记录错误日志
     */
    protected open fun onErrorDone(e: BaseException?) {

    }

    /**
     * 是否显示错误信息
     */
    protected open fun shouldHandleError(baseException: BaseException): Boolean {
        return true
    }



    /**
     * 是否自定义错误信息，自定义则隐士错误提示后不走定义的错误提示，交给onErrorDone处理
     */
    protected open fun isCustomErrorMessage(): Boolean {
        return false
    }


}
