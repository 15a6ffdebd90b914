/*
 * A ViewPager whose touch interception treats an IllegalArgumentException from the base class as
 * "not intercepted".
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 放可缩放图片的 ViewPager：双指缩放时 ViewPager 拦截触摸会抛出 IllegalArgumentException
 * （pointerIndex out of range），这里吞掉它，把事件留给图片
 */
class HackyViewPager @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false leaves the gesture with the child view instead of letting the
            // exception escape.
            false
        }
    }
}
