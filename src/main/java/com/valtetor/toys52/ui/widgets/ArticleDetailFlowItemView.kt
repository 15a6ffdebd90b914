/*
 * Label chip for article details: setTagText fills the label, setTagImgRes picks the leading icon
 * from a type string, and updateTagBackground picks the background from the view's own tag, so
 * callers must setTag with the type first.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GlideProxy
import kotlinx.android.synthetic.main.item_flow.view.*
import kotlin.jvm.JvmOverloads

class ArticleDetailFlowItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private fun initViews() {

    }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_flow, this, true)
        initViews()
    }

    fun setTagText(text: String?) {
        // Null text keeps the previous label.
        text?.let {
            tv_label_name.text = it
        }
    }

    fun setTagImgRes(type: String?){
        // Types other than TOPIC and COMMUNITY, null included, leave the icon untouched.
        if (Constants.STATUS.TOPIC == type) {
            GlideProxy().with(context)
                .load(R.mipmap.icon_tag_theme)
                ?.into(iv_tag_header)
        } else if (Constants.STATUS.COMMUNITY == type){
            GlideProxy().with(context)
                .load(R.mipmap.icon_tag_community)
                ?.into(iv_tag_header)
        }
    }

    fun updateTagBackground() {
        // The constants sit on the left, so a null or non-matching tag falls through both branches
        // and the background stays as inflated.
        if (Constants.STATUS.TOPIC == getTag()){
            ll_label_bg.setBackgroundResource(R.drawable.bg_tag_black)
        } else if (Constants.STATUS.COMMUNITY == getTag()){
            ll_label_bg.setBackgroundResource(R.drawable.bg_tag_blue)
        }
    }
}
