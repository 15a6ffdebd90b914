/*
 * Is a full-screen, focusable popup whose subclass layout sits inside a shared frame; a tap on the
 * frame dismisses it. The base init block inflates the frame, adds the subclass layout, then calls
 * initView, so initView runs before any subclass property initializers. show drops the content
 * below the anchor, on Android 7.0 and above by setting a top margin.
 */
package com.valtetor.toys52.ui.base.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.widget.PopupWindowCompat

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.SystemBarUtils

/**
 * 弹窗基类，Android 7.0 及以上按 anchor 在窗口中的位置设置内容的上边距
 */
abstract class BasePopupWindow(context: Context) : PopupWindow(context) {


    abstract fun getLayoutId(): Int

    abstract fun initView()

    init {
        isOutsideTouchable = true
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        val rootView = LayoutInflater.from(context).inflate(R.layout.base_popwindow, null)
        contentView = rootView
        // The root of base_popwindow must be a FrameLayout, or this cast throws.
        val flLayout = contentView as FrameLayout?
        flLayout?.addView(LayoutInflater.from(context).inflate(getLayoutId() , flLayout , false))
        contentView.setOnClickListener {
            dismiss()
        }
        initView()
    }

    /**
     * Null offsets fall back to the same defaults, 0 and 80.
     */
    fun show(anchor: View, xOff: Int? = 0, yOff: Int? = 80) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PopupWindowCompat.showAsDropDown(this, anchor, Gravity.NO_GRAVITY, xOff ?: 0, yOff?:80)
        } else {
            val location = IntArray(2)
            anchor.getLocationInWindow(location)
            val layoutView =  contentView.findViewById<LinearLayout>(R.id.ll_layout)
            (layoutView.layoutParams as LinearLayout.LayoutParams).apply {
                // For example, an anchor at y 300 in the window with height 120 and a status bar
                // of 60 gives a topMargin of 360, which puts the content just under the anchor.
                topMargin = location[1] + anchor.measuredHeight - SystemBarUtils.getStatusBarHeight(anchor.context)
                layoutView.layoutParams = this
            }
            PopupWindowCompat.showAsDropDown(this, anchor, Gravity.NO_GRAVITY, xOff?:0, yOff?:80)
        }
    }
}
