/*
 * Inflates a header layout and fills its content count, fans count and description from
 * setHeaderInfo.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.toys52.R
import kotlinx.android.synthetic.main.topic_detail_recy_header.view.*

class TopicDetailRecyHeaderView : FrameLayout {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.topic_detail_recy_header, this, true)
    }

    // A null count shows as 0 and a null description as empty text, so every field is overwritten
    // on each call.
    fun setHeaderInfo(contentNum:Int?, fansNum:Int?, desc:String?){
        tv_content_num.text = (contentNum ?: 0).toString()
        tv_fans_num.text = (fansNum ?: 0).toString()
        tv_desc.text = desc?:""
    }
}
