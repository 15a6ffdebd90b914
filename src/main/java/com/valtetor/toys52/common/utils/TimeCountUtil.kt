package com.valtetor.toys52.common.utils

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

/**
 * The SMS-code countdown on the button that sends the code: while it runs the button is
 * disabled and shows the seconds left; at the end it gets its own text back and is enabled.
 */
class TimeCountUtil(private val activity: Activity, millisInFuture: Long, countDownInterval: Long,
                    private val button: TextView) : CountDownTimer(millisInFuture, countDownInterval) {
    private val text: CharSequence = button.text

    override fun onTick(millisUntilFinished: Long) {
        if (activity.isFinishing) {
            cancel()
            return
        }
        button.isEnabled = false
        button.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        button.isEnabled = true
        button.text = text
    }
}
