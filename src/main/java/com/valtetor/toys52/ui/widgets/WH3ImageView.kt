/*
 * An ImageView measured with its width spec standing in for its height spec, so an exact width of
 * 120px also yields a height of 120px.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * 照片网格里的正方形图片：高度等于宽度
 */
class WH3ImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
