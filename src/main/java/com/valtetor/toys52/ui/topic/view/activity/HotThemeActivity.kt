/*
 * Two-tab screen for popular and newest themes, each backed by its own HotNewestThemeFragment with
 * a different sort type. initData shows the title bar and tab row, builds both fragments, selects
 * the first tab and shows the hot fragment; tab clicks then call switchTab to swap fragments and
 * move the selection. tabViews and fragments are parallel: index i in one matches index i in the
 * other.
 */
package com.valtetor.toys52.ui.topic.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ThemeSortType
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.topic.view.fragment.HotNewestThemeFragment

class HotThemeActivity: BaseActivity() {

    private var tabViews: Array<TextView>? = null
    private var fragments: ArrayList<Fragment>? = null
    private var currentFragment: Fragment? = null
    /**
     * Index of the selected tab; starts at 0, the hot tab.
     */
    private var currentIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_fragment
    }

    override fun initData(bundle: Bundle?) {
        findViewById<RelativeLayout>(R.id.title_bar)?.run {
            visibility = View.VISIBLE
        }
        findViewById<RelativeLayout>(R.id.tab_oper)?.run {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_title)?.run {
            setText(R.string.theme)
        }
        findViewById<Button>(R.id.tv_receive)?.run {
            text = getString(R.string.popular_theme)
        }
        findViewById<Button>(R.id.tv_send)?.run {
            text = getString(R.string.newer_theme)
        }
        val hotFragment = HotNewestThemeFragment().setSortType(ThemeSortType.SORT_HOT_DEFAULT)
        val newFragment = HotNewestThemeFragment().setSortType(ThemeSortType.SORT_NEW)
        // Order must match fragments below: index 0 is the tv_receive (popular) button, 1 the
        // tv_send (newest) button.
        tabViews = arrayOf(findViewById(R.id.tv_receive), findViewById(R.id.tv_send))
        tabViews!![currentIndex].isSelected = true
        fragments = arrayListOf(hotFragment, newFragment)
        // Only the hot fragment is placed in the container now; currentFragment records it so
        // switchTab knows what it replaces.
        FragmentUtils.initFragment(supportFragmentManager, R.id.fl_detail_content, hotFragment)
        currentFragment = hotFragment

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        findViewById<Button>(R.id.tv_receive).setOnClickListener {
            switchTab(0)
        }

        findViewById<Button>(R.id.tv_send).setOnClickListener {
            switchTab(1)
        }
    }

    fun switchTab(index: Int) {
        // index must be 0 or 1, or get throws.
        currentFragment = fragments?.get(index)
                ?.let {
                    FragmentUtils.switchFragment(supportFragmentManager, R.id.fl_detail_content,
                            it, currentFragment)
                }
        // The old tab is cleared before the new one is set, so switching to the already selected
        // tab leaves it selected.
        tabViews?.get(currentIndex)?.isSelected = false
        tabViews?.get(index)?.isSelected = true
        currentIndex = index
    }

}
