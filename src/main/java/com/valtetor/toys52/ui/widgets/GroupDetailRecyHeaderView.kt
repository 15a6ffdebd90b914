/*
 * Shows a community's header by inflating its layout, filling the title, counts, description and a
 * rounded logo from a CommunityDetailResponseBean in setData, and passing taps on the member
 * container to a registered listener. The listener can be set at any time, and taps made while it
 * is null do nothing.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.common.imageloader.GlideRoundTransform
import com.valtetor.toys52.common.utils.GlideProxy
import kotlinx.android.synthetic.main.group_detail_recy_header.view.*

class GroupDetailRecyHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var clickListener:OnRecyHeaderViewClickListener? = null

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // synthetic view references below resolve only after this call.
        LayoutInflater.from(context).inflate(R.layout.group_detail_recy_header, this, true)
        ll_member_container.setOnClickListener {
            clickListener?.onMemberContainerClick()
        }
    }

    interface OnRecyHeaderViewClickListener{
        fun onMemberContainerClick()
    }


    fun setData(responseBean:CommunityDetailResponseBean){
        tv_community_title.text = responseBean.item?.name
        // When item is null, the safe calls leave this and the next field empty, like the name
        // and description fields.
        tv_content_num.text = responseBean.item?.content_num?.toString()
        tv_member_num.text = responseBean.item?.member_count?.toString()
        tv_desc.text = responseBean.item?.describe
        // When normalLoad returns null, the safe calls skip the rounding transform and leave
        // civ_image untouched.
        GlideProxy().with(context!!)
            .normalLoad(responseBean.item?.logo)
            ?.transform(GlideRoundTransform(context))
            ?.into(civ_image)
    }

    fun getMOnRecyHeaderViewClickListener(): OnRecyHeaderViewClickListener? {
        return clickListener
    }

    // Passing null detaches the current listener, so later member-container taps are ignored.
    fun setMOnRecyHeaderViewClickListener(mClickListener: OnRecyHeaderViewClickListener?) {
        this.clickListener = mClickListener
    }


}
