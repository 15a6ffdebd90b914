/*
 * Reads a contest type and user id from the launching intent, shows that type's title, and hosts a
 * MyContentFragment configured with both values. The back button closes this activity through
 * AppActivityManager. The fragment is built, given its type and user id, and only then handed to
 * FragmentUtils, so both values are in place before it loads anything.
 */
package com.valtetor.toys52.ui.prototypeContest.view.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ContestType
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.prototypeContest.view.fragment.MyContentFragment

class MyContentActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_content
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When the intent carries no contest type, -1 is passed to ContestType.buildType.
        val type = intent.getIntExtra(Constants.IntentName.CONTEST_TYPE, -1).run {
            ContestType.buildType(this)
        }
        // A missing user id becomes 0.
        val userId = intent.getIntExtra(Constants.IntentName.USER_ID, 0)
        findViewById<TextView>(R.id.tv_title).text = type.getTypeTitleStr(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        // setContestType and setUserId both return the same fragment, so the chain stores both
        // values before the fragment is attached.
        FragmentUtils.initFragment(
            supportFragmentManager, R.id.content_fragment,
            MyContentFragment()
                .setContestType(type)
                .setUserId(userId)
        )
    }
}
