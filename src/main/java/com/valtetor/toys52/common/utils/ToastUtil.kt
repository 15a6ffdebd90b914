package com.valtetor.toys52.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.valtetor.toys52.ToysApplication

/**
 * Short toasts on the application context, shown on the main thread whatever thread calls.
 */
object ToastUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun showShortToast(msg: String) {
        val context = ToysApplication.instance ?: return
        mainHandler.post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }
}
