package com.valtetor.toys52.common.callback

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on only when intervalMs have gone by since the last click passed by any of these
 * listeners (the limit is global, so quick taps on two buttons count as one).
 */
class GlobalLimitClickOnClickListener(private val listener: View.OnClickListener, private val intervalMs: Int) :
        View.OnClickListener {

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= intervalMs) {
            lastClickTime = now
            listener.onClick(v)
        }
    }

    companion object {
        private var lastClickTime = -1_000_000L
    }
}
