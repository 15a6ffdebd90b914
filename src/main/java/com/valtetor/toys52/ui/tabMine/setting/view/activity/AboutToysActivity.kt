/*
 * Shows the About screen, with all wiring done once in initData. It fills the version label,
 * titles the shared title bar with its right icon hidden, opens the weibo URI when that row is
 * tapped, and opens a test screen when the logo is long-pressed.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.VersionUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.CommonTitleBar

class AboutToysActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about_toys
    }

    override fun initData(bundle: Bundle?) {
        // The ?.let skips the version text when the view is not found.
        findViewById<TextView>(R.id.tv_app_version)?.let {
            // The version name is read through the application instance and substituted into the
            // toys_version format string.
            it.text = String.format(getString(R.string.toys_version), VersionUtils.getAppVersionName(ToysApplication.instance))
        }
        //titlebar
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.about_toys))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightIconVisible(false)
        // The back button closes the screen through AppActivityManager rather than by calling
        // finish directly.
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener { AppActivityManager.getAppManager().finishActivity(this@AboutToysActivity) }
        findViewById<RelativeLayout>(R.id.rl_toys_weibo).setOnClickListener { DIntent.showUriViewActivity(this@AboutToysActivity, Uri.parse(Constants.TOYS_WEIBO)) }
        findViewById<ImageView>(R.id.iv_toys).setOnLongClickListener {
            DIntent.showTestActivity(this@AboutToysActivity)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }

    }

}
