/*
 * Callbacks for a share's outcome; only completion must be implemented, while the error and cancel
 * callbacks have defaults.
 */
package com.valtetor.toys52.common.utils

/**
 * 分享结果回调
 */
interface ShareListener {

    fun onShareComplete()

    /**
     * 分享失败时提示原因
     */
    fun onShareError(msg: String?) {
        if (!msg.isNullOrEmpty()) {
            ToastUtil.showShortToast(msg)
        }
    }

    fun onShareCancel() {}
}
