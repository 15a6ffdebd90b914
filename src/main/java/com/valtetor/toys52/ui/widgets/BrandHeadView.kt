/*
 * Brand header: inflated at construction, after which setData shows the logo, name, summary and
 * follower count of one BrandInfoResponseBean.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.UrlFormatUtils
import kotlinx.android.synthetic.main.brand_head_layout.view.*
import kotlin.jvm.JvmOverloads

class BrandHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun setData(responseBean: BrandInfoResponseBean) {
        GlideProxy().with(context)
            .loadAvatar(responseBean.logo?.run {UrlFormatUtils.getFormatUrl(civ_pic, this, 0xFFEEEEEF.toInt())})
            ?.into(civ_pic)
        // The safe call skips setting the name if the view is absent.
        tv_mine_name?.run {this.text = responseBean.name}
        tv_person_desc.text = responseBean.brand_summary
        // follow_count is inserted into the fans_num_place_holder format string.
        tv_fans_num.text = String.format(context.getString(R.string.fans_num_place_holder), responseBean.follow_count)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.brand_head_layout, this, true)
    }

}
