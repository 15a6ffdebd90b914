/*
 * An error placeholder that inflates the custom error layout into itself and sets a transparent
 * background, so content behind it shows through.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.valtetor.toys52.R

class NetErrorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_error_cust, this, true)
        setBackgroundColor(resources.getColor(R.color.transparent))
    }
}
