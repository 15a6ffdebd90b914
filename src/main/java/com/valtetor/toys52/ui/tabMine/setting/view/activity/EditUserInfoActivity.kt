/*
 * Shows the cached user's avatar, nickname, introduction and verification state, and opens the
 * matching editor screen when a row is tapped. Each editor's answer arrives in onActivityResult,
 * which refreshes only the view tied to that result code. The chosen avatar URL is remembered, so
 * leaving the screen by the title-bar back button or the system back key returns it through
 * DIntent. The nickname and introduction are trimmed before being handed to their editors.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_edit_user_info.*

class EditUserInfoActivity : BaseActivity(), View.OnClickListener {

    // Set only when the avatar editor answers with RESULT_PIC; otherwise it stays null, and that
    // null is what is returned on exit.
    private var avatarUrl: String? = null

    override fun initData(savedInstanceState: Bundle?) {
        common_title_bar.setTitleText(getString(R.string.edit_user_info))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaves the screen the same way as onBackPressed, so both exits return the avatar
                // URL.
                DIntent.setResultEditUserInfoActivity(this@EditUserInfoActivity,avatarUrl)
            }
        })

        con_user_avatar.setOnClickListener(this)
        con_nick_name.setOnClickListener(this)
        con_introduce.setOnClickListener(this)
        con_verified.setOnClickListener(this)

        // Read once from the DataCenter cache; when it is null, the safe calls leave the avatar
        // unloaded and the text views empty.
        val userInfo = DataCenter.getInstance().userInfo

        GlideProxy().with(this).loadAvatar(userInfo?.user_image)?.into(civ_pic)
        tv_nick_name.text = userInfo?.user_nick
        tv_introduction.text = userInfo?.user_summary

        if (userInfo!=null){
            // A verified user gets the certification info text, a non-clickable row and a hidden
            // arrow; for other users the row stays tappable and opens the verification screen.
            if (userInfo.isVerified){
                tv_vertified.text = userInfo.certified?.certifiy_info?.info
                con_verified.isClickable = false
                iv_vertify_arrow.visibility = View.INVISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_user_info
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode alone and ignores requestCode; any other code, such as a cancel,
        // changes nothing.
        if(resultCode == Constants.ResultCode.RESULT_PIC) {
            avatarUrl = data!!.getStringExtra(Constants.IntentName.IMG_URL)
            GlideProxy().with(this).loadAvatar(avatarUrl)?.into(civ_pic)
        } else if(resultCode == Constants.ResultCode.RESULT_NICK) {
            // The nickname editor's answer is read under the literal key "user_nick", not through
            // a Constants name.
            tv_nick_name!!.text = data!!.getStringExtra("user_nick")
        } else if(resultCode == Constants.ResultCode.RESULT_INTRODUCTION){
            tv_introduction!!.text = data!!.getStringExtra("user_introduction")
        }
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.con_user_avatar ->{
                DIntent.showEditHeadPicActivityForResult(this)
            }
            R.id.con_nick_name ->{
                val text = tv_nick_name.text.toString()
                // Passes the text trimmed, so "  Tom " reaches the editor as "Tom".
                DIntent.showEditNicknameActivityForResult(this,text.trim())
            }
            R.id.con_introduce ->{
                val introduce = tv_introduction.text.toString()
                DIntent.showEditUserIntroductionActivityForResult(this,introduce.trim())
            }
            R.id.con_verified ->{
                DIntent.showUserVerifiedActivity(this)
            }
        }
    }

    override fun onBackPressed() {
        // Replaces the default back handling: super is not called, and the exit goes through
        // DIntent with the current avatar URL.
        DIntent.setResultEditUserInfoActivity(this@EditUserInfoActivity,avatarUrl)
    }
}
