/*
 * Adds a loading indicator to ErrorHandlerSubscriber. It shows the view's loading state on
 * subscribe and hides it on completion. After the base class has handled an error, it reports a
 * load error to the view through onErrorDone.
 */
package com.valtetor.toys52.common.rx.subscriber

import android.content.Context

import com.valtetor.toys52.common.exception.BaseException
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.disposables.Disposable

/**
 * des:订阅封装
 */
abstract class ProgressSubcriber<T>(context: Context,
                                    mView: BaseView)//是否显示progress dialog
    : ErrorHandlerSubscriber<T>(context) {

    private val view: BaseView = mView
    /**
     * Read only in onSubscribe, so setShowProgress must be called before subscribing for it to
     * take effect.
     */
    private var showProgress = true


    fun setShowProgress(showProgress: Boolean): ProgressSubcriber<T> {
        this.showProgress = showProgress
        return this
    }

    fun showProgress(showProgress: Boolean): ProgressSubcriber<T> = setShowProgress(showProgress)

    override fun onSubscribe(d: Disposable) {
        //显示进度条
        if (showProgress) {
            view.showLoading()
        }
    }

    override fun onComplete() {
        view.hideLoading()
    }

    override fun onErrorDone(e: BaseException?) {
        view.onLoadError("")
    }

}
