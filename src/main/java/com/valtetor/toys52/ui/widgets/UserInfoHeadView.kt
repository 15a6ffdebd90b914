/*
 * Shows a user's profile header with like count, role badge, level, nickname and summary taken
 * from a UserInfoResponseBean. The settings button opens the settings screen. Each setData call
 * decides whether the button is visible by comparing the profile's user_id with the signed-in user
 * id held by DataCenter.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import kotlinx.android.synthetic.main.user_info_header_layout.view.*

class UserInfoHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.user_info_header_layout, this, true)
        bt_user_setting.setOnClickListener {
            DIntent.showSettingActivity(this.context)
        }
    }

    fun setData(userInfoResponseBean: UserInfoResponseBean) {
        // The button is hidden when nobody is signed in or the ids differ, so it appears only on
        // the user's own profile.
        if (DataCenter.getInstance().userId == null || userInfoResponseBean.user_id != DataCenter.getInstance().userId) {
            bt_user_setting.visibility = View.GONE
        } else {
            bt_user_setting.visibility = View.VISIBLE
        }
        // Both texts come from string resources used as format patterns, with the value inserted
        // as a string.
        tv_like_num.text = String.format(resources.getString(R.string.be_liked), userInfoResponseBean.like.toString())
        // JudgeUtils picks the badge from user_role_brand and user_role_daren together.
        iv_brand.setImageResource(JudgeUtils.getBrandRes(userInfoResponseBean.user_role_brand, userInfoResponseBean.user_role_daren))
        // If level is null, the null lv becomes the text "null" before it is formatted.
        tv_user_rank.text = String.format(resources.getString(R.string.lv), userInfoResponseBean.level?.lv.toString())
        tv_user_name.text = userInfoResponseBean.user_nick
        tv_user_desc.text = userInfoResponseBean.user_summary


    }
}
