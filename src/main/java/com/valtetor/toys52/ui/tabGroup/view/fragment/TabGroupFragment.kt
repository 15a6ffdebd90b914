/*
 * Hosts two TabGroupChildFragment lists, all groups and the user's groups, in fl_group_content and
 * swaps them with the bt_all and bt_my buttons, while bt_create opens GroupCreateActivity.
 * currentFragment and currentIndex must stay in step: the first names the shown child, and the
 * second names the selected button. The create button shows only for users whose user_role_daren
 * is true, and the back icon shows only inside UserGroupActivity.
 */
package com.valtetor.toys52.ui.tabGroup.view.fragment

import android.content.Intent
import android.view.View
import android.widget.Button

import androidx.fragment.app.Fragment

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.fragment.ProgressFragment
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupCreateActivity
import com.valtetor.toys52.ui.tabGroup.view.activity.UserGroupActivity

import kotlinx.android.synthetic.main.tab_community_fragment.*

/**
 * 首页圈子Fragment
 */

class TabGroupFragment : ProgressFragment(), View.OnClickListener {

    /**
     * fragment集合
     */
    private var fragments: ArrayList<Fragment>? = null

    /**
     * 当前的fragment
     */
    private var currentFragment: Fragment? = null

    /**
     * 当前tab下标
     */
    private var currentIndex = 0

    /**
     * tab按钮数组
     */
    private var tabButtons: Array<Button?>? = null

    override fun getLayoutId(): Int {
        return R.layout.tab_community_fragment
    }

    override fun initViews() {
        tv_title.text = getString(R.string.tab_community)

        //初始化Fragment
        val fragment1 = TabGroupChildFragment().setGroupType(GroupType.TYPE_ALL)
        val fragment2 = TabGroupChildFragment().setGroupType(GroupType.TYPE_MINE)

        //初始化tab按钮
        tabButtons = arrayOf(bt_all, bt_my, bt_create)
        // Index 0 is bt_all, which matches fragment1 being shown below. bt_create at index 2 is
        // never selected, since its click starts an activity.
        tabButtons!![currentIndex]?.isSelected = true

        //初始化fragment
        val fragments = arrayOf(fragment1, fragment2)
        this.fragments = arrayListOf(*fragments)
        // fragment1 is the shown one, so the first switchTab hides it.
        FragmentUtils.initFragment(childFragmentManager, R.id.fl_group_content, fragment1)
        currentFragment = fragment1
        setViewVisible(bt_create, DataCenter.getInstance().userInfo?.user_role_daren ?: false)
        setViewVisible(iv_back, activity is UserGroupActivity)
        bt_all.setOnClickListener(this)
        bt_my.setOnClickListener(this)
        bt_create.setOnClickListener(this)

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_create -> {
                startActivity(Intent(context, GroupCreateActivity::class.java))
            }
            R.id.bt_all -> {
                switchTab(0)
            }
            R.id.bt_my -> {
                switchTab(1)
            }
        }
    }

    private fun switchTab(newFrameIndex: Int) {
        // currentFragment takes whatever switchFragment returns, and becomes null if fragments is
        // null.
        currentFragment = fragments?.get(newFrameIndex)?.let {
            FragmentUtils.switchFragment(childFragmentManager, R.id.fl_group_content, it, currentFragment)
        }
        // Clears the old button before currentIndex moves; otherwise the old one would stay
        // highlighted.
        tabButtons?.get(currentIndex)?.isSelected = false
        tabButtons?.get(newFrameIndex)?.isSelected = true
        currentIndex = newFrameIndex
    }

    override fun onResume() {
        super.onResume()
        // Returning to the screen re-runs onNetErrorRetry on the shown child only while this
        // fragment is visible. The cast assumes that child is a ProgressFragment.
        if (isVisible) {
            (currentFragment as ProgressFragment?)?.onNetErrorRetry()
        }
    }
}
