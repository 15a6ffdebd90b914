/*
 * A CommonTitleBar subclass: setScrollProgress accepts a Float and leaves the bar unchanged, and
 * onFinishInflate defers entirely to the parent.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import kotlin.jvm.JvmOverloads

class CommonScrollPageTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CommonTitleBar(context, attrs, defStyleAttr) {

    fun setScrollProgress(progress: Float) {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }
}
