/*
 * Shows a follow list screen: it reads a user id from the launching intent, configures the shared
 * title bar (title text, hidden right area, back button), then places a MineFollowListFragment
 * into the content container. The page name used for tracking comes from a string resource.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.activity

import android.os.Bundle
import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.follow.view.fragment.MineFollowListFragment
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import kotlinx.android.synthetic.main.activity_common_frag_layout_title.*

class MineFollowListActivity : BaseActivity() {

    override fun getTrackPageName(): String {
        return resources.getString(R.string.follow_page_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_frag_layout_title
    }

    // Context has a hidden getUserId() of its own: the getter takes another JVM name so it does not override it.
    @get:JvmName("getUserIdExtra")
    var userId: Int = 0

    override fun initData(intent: Bundle?) {
        // Reads the activity's own launching intent, not the Bundle argument, which is unused
        // here; a missing extra leaves userId at 0.
        userId = getIntent().getIntExtra(Constants.IntentName.USER_ID, 0)
        (common_title_bar as CommonTitleBar).setTitleText(getString(R.string.follows))
        (common_title_bar as CommonTitleBar).setRightAreaVisible(false)
        (common_title_bar as CommonTitleBar).setOnLeftBtnClickListener(View.OnClickListener {
            // The back button closes this activity through AppActivityManager rather than by
            // calling finish() directly.
            AppActivityManager.getAppManager().finishActivity(this)
        })
        // A fresh fragment instance is created on each call and attached to R.id.fl_content; no
        // user id is passed to it here.
        FragmentUtils.initFragment(
            getSupportFragmentManager(), R.id.fl_content,
            MineFollowListFragment()
        )
    }
}
