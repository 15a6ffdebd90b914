/*
 * Shows one of four talent lists, each filtered by a different TalentRoleType, under four tab
 * buttons. initData builds the button and fragment arrays in matching index order, wires every
 * button to onClick and opens the ALL position. onClick turns a button id into a position constant
 * for showFragment. showFragment hands the swap to FragmentUtils.switchFragment and moves the
 * selected state between buttons. Both arrays must exist before showFragment runs.
 */
package com.valtetor.toys52.ui.tabFind.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.TalentRoleType
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabFind.view.fragment.TabDetailRecomdTalentFragment
import kotlinx.android.synthetic.main.activity_recommend_talent.*

/**
 * 发现-全部达人页
 */
class TabDetailRecomdTalentActivity : BaseActivity(), View.OnClickListener {

    // Indexed the same way as tabButtons, so one position picks both a fragment and its button;
    // null until initData.
    private var fragments: Array<Fragment>? = null
    private var tabButtons: Array<Button>? = null
    // Null until the first showFragment call; it marks which button to deselect on the next
    // switch.
    private var currentPosition: Int? = null
    // Passed to switchFragment as the fragment being replaced, then overwritten with what
    // switchFragment returns.
    private var currentFragment: Fragment? = null

    override fun initData(bundle: Bundle?) {
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setTitleText(getString(R.string.title_talent))
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        //tabs
        tabButtons = arrayOf(bt_all, bt_creaters, bt_talent_likers, bt_organize)

        // The position constants index this array and tabButtons directly, so they must follow
        // this order.
        fragments = arrayOf(
                TabDetailRecomdTalentFragment().setRoleType(TalentRoleType.TYPE_DAREN_ALL),
                TabDetailRecomdTalentFragment().setRoleType(TalentRoleType.TYPE_DAREN_CREATOR),
                TabDetailRecomdTalentFragment().setRoleType(TalentRoleType.TYPE_DAREN_COLLECTOR),
                TabDetailRecomdTalentFragment().setRoleType(TalentRoleType.TYPE_DAREN_ORGANIZE))
        bt_all.setOnClickListener(this)
        bt_creaters.setOnClickListener(this)
        bt_talent_likers.setOnClickListener(this)
        bt_organize.setOnClickListener(this)

        //默认显示的fragment
        showFragment(Constants.TabDetailRecomdTalentPos.ALL)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_all -> showFragment(Constants.TabDetailRecomdTalentPos.ALL)

            R.id.bt_creaters -> showFragment(Constants.TabDetailRecomdTalentPos.CREATERS)

            R.id.bt_talent_likers -> showFragment(Constants.TabDetailRecomdTalentPos.COLLECTOR)

            R.id.bt_organize -> showFragment(Constants.TabDetailRecomdTalentPos.ORGANIZATION)
        }
    }

    /**
     * 显示fragment
     * @param position fragment的下标
     */
    fun showFragment(position: Int) {
        val f = fragments
        // If initData has not run, currentFragment becomes null; a position outside 0..3 throws on
        // indexing.
        currentFragment = if (f != null && f[position] != null) {
            FragmentUtils.switchFragment(supportFragmentManager,
                    R.id.fl_talent_fragment,
                    f[position],
                    currentFragment)
        } else null
        // Deselect before select: going from 0 to 2 clears button 0, then sets button 2; tapping
        // the current tab clears it and sets it again.
        currentPosition?.let { tabButtons?.get(it)?.isSelected = false }
        currentPosition = position
        tabButtons?.get(position)?.isSelected = true
    }

    override fun getLayoutId() = R.layout.activity_recommend_talent
}
