/*
 * Hosts a UserAlbumFragment for one user under a title bar with a back button. The user id comes
 * from the intent extra, or 0 when it is absent. It is set on the fragment before FragmentUtils
 * places it into fl_detail_content.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.os.Bundle
import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.album.view.fragment.UserAlbumFragment
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_detail_fragment.*

class UserAlbumActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_detail_fragment

    override fun initData(bundle: Bundle?) {

        val userId = intent.getIntExtra(Constants.IntentName.USER_ID, 0)

        // The title bar and back button are made visible here before they are used.
        title_bar!!.visibility = View.VISIBLE
        iv_back!!.visibility = View.VISIBLE
        tv_title!!.text = getString(R.string.collection)

        iv_back.setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_detail_content, UserAlbumFragment()
                .setUserId(userId))
    }
}
