/*
 * Shows a community member's header: nickname, summary, avatar, follow icon and role badge, filled
 * from an OwnBean in setData. Taps on the content area and the follow icon are forwarded to an
 * optional OnChildViewClickListener, and nothing happens while it is unset. updateFollowIcon
 * records the follow state and swaps the icon, while setData picks its follow icon through
 * JudgeUtils without touching that state.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import kotlinx.android.synthetic.main.activity_member_header.view.*

class CommunityMemberHeaderView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mOnChildViewClickListener: OnChildViewClickListener? = null

    // Written only by updateFollowIcon; setData chooses its icon independently and leaves this
    // value as it was.
    var mHeaderViewFollowState: Boolean = false

    init {
        // Attaching to this view makes the layout's views children here, and bindClickListeners
        // must run after it because it references them.
        LayoutInflater.from(context).inflate(R.layout.activity_member_header, this, true)
        bindClickListeners()
    }

    // Listeners read the field at click time, so a listener assigned after construction still
    // receives the clicks.
    private fun bindClickListeners() {
        rl_content.setOnClickListener {
            mOnChildViewClickListener?.onHeaderClicked()
        }
        iv_follow.setOnClickListener {
            mOnChildViewClickListener?.onFollowClicked()
        }
    }

    fun setFollowViewVisible(isVisible:Boolean){
        if (isVisible){
            iv_follow.visibility = View.VISIBLE
        }else{
            iv_follow.visibility = View.GONE
        }
    }

    // True loads the mutual-follow icon and false the plain follow icon. load returns a nullable
    // value, so into is skipped when it is null.
    fun updateFollowIcon(isFollow: Boolean){
        mHeaderViewFollowState = isFollow
        if (mHeaderViewFollowState){
            GlideProxy().with(context).load(R.mipmap.icon_follow_each_other)?.into(iv_follow)
        }else{
            GlideProxy().with(context).load(R.mipmap.icon_follow)?.into(iv_follow)
        }
    }

    interface OnChildViewClickListener {
        fun onFollowClicked()
        fun onHeaderClicked()
    }

    // A null own sets both texts to null, leaving them empty, and passes nulls on to the image
    // loader and the JudgeUtils lookups.
    fun setData(own: CommunityMemberBean.OwnBean?) {
        tv_user_nick_name.text = own?.user_nick
        tv_header_desc.text = own?.user_summary

        GlideProxy().with(context).load(own?.user_image)?.into(civ_user_image)
        //关注状态
        GlideProxy().with(context).load(
                JudgeUtils.getFollowImgRes(own?.followed, own?.follow))?.into(iv_follow)
        //达人角标
        GlideProxy().with(context).load(
                JudgeUtils.getBrandRes(own?.user_role_brand, own?.user_role_daren))?.into(iv_brand)


    }
}
