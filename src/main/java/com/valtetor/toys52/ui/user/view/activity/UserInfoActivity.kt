/*
 * Shows a user's profile page by placing a UserInfoFragment in the rl_content container. The user
 * id comes from the launching intent's extras.
 */
package com.valtetor.toys52.ui.user.view.activity

import android.os.Bundle
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.user.view.fragment.UserInfoFragment

class UserInfoActivity : BaseActivity() {

    override fun getTrackPageName(): String {
        return resources.getString(com.valtetor.toys52.R.string.user_info_page_name)
    }

    override fun initData(bundle: Bundle?) {
        FragmentUtils.initFragment(
            supportFragmentManager, R.id.rl_content,
            UserInfoFragment().setUserId(if (intent?.extras == null) {
                0
            } else {
                intent.extras.getInt(Constants.IntentName.USER_ID, 0)
            })
        )
    }

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.activity_user_info
    }
}
