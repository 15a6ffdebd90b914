/*
 * A profile header that fills the avatar, optional brand image, name, coin count, experience bar
 * and level from a UserHeaderBean, and adjusts the level and name to the login state held by
 * DataCenter. Taps on the avatar, coin and experience views go to an optional
 * OnChildViewClickListener.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.UserHeaderBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.data.DataCenter

import kotlinx.android.synthetic.main.mine_header_view_layout.view.*

class MineHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    // Set by the host; while it is null, taps on the three clickable views do nothing.
    var mOnChildViewClickListener: OnChildViewClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_header_view_layout, this, true)
        fl_avatar.setOnClickListener {
            mOnChildViewClickListener?.onAvatarClick()
        }
        tv_coin.setOnClickListener {
            mOnChildViewClickListener?.onCoinClick()
        }
        tv_experience.setOnClickListener {
            mOnChildViewClickListener?.onExperienceClick()
        }
    }

    fun setData(headerBean: UserHeaderBean) {
        GlideProxy().with(context!!).load(headerBean.user_image)?.into(civ_avatar)

        // The brand image loads only when brandRes is non-null, so a null value leaves whatever
        // image the view already shows.
        headerBean.brandRes?.let {
            GlideProxy().with(context!!).load(it)?.into(iv_brand)
        }

        tv_user_name?.text = headerBean.user_nick
        tv_coin?.text = String.format(context.getString(R.string.placeholder_gold), headerBean.gold)
        progress_exp?.progress = headerBean.exp_percent
        tv_experience?.text =
            String.format(context.getString(R.string.placeholder_exp), headerBean.expTotalStr)
        user_rank?.text = String.format(context.getString(R.string.placeholder_lv), headerBean.lv)
        // Runs last so the rank's visibility and, when logged out, the name follow the current
        // login state.
        updateLoginState()
    }

    // When logged out, the level is hidden and the name is replaced. When logged in, only the
    // level is shown again, so the real name comes back only after setData runs.
    fun updateLoginState() {
        if (DataCenter.getInstance().isLoggedIn()) {
            user_rank.visibility = View.VISIBLE
        } else {
            user_rank.visibility = View.GONE
            tv_user_name.text = resources.getString(R.string.unlogin)
        }
    }

    interface OnChildViewClickListener {
        fun onAvatarClick()
        fun onCoinClick()
        fun onExperienceClick()
    }
}
