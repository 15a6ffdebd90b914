/*
 * Shows two group lists for the user id passed in the intent, one of groups the user created and
 * one of groups they joined, in one container under a row of buttons. initData builds both
 * UserGroupChildFragment instances and shows the first. It also wires the clicks and asks
 * UserInfoPresenter for that user's info. onUserInfo then hides buttons and picks the starting
 * tab, based on whether the user is the signed-in one and holds the daren role. switchTab is the
 * only method that swaps fragments, and it keeps currentTab, currentFragment and the button
 * selection in step, so initData must run before onClick or onUserInfo, which read fragments and
 * tabButtons with !!.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.bean.local.enumtype.UserGroupType
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.common.model.UserInfoModel
import com.valtetor.toys52.ui.common.presenter.UserInfoPresenter
import com.valtetor.toys52.ui.tabGroup.view.fragment.UserGroupChildFragment
import kotlinx.android.synthetic.main.tab_community_fragment.*

class UserGroupActivity : BaseActivity(), View.OnClickListener, UserInfoContract.IView {
    // Indexed by tab number: 0 is the created list and 1 is the joined list; filled in initData.
    private var fragments: ArrayList<Fragment>? = null
    private var currentFragment: Fragment? = null
    // Indexes 0 and 1 match fragments; index 2 is the create button, which switchTab never selects
    // because onClick only passes 0 or 1.
    private var tabButtons: Array<Button>? = null
    // Index of the shown tab in fragments and tabButtons; it starts at 0 to match the fragment
    // initData shows first.
    private var currentTab = 0
    override fun getLayoutId(): Int {
        return R.layout.tab_community_fragment
    }

    protected var type = 0
    // Context has a hidden getUserId() of its own: the getter takes another JVM name so it does not override it.
    @get:JvmName("getUserIdExtra")
    var userId = 0
    override fun initData(savedInstanceState: Bundle?) {
        // Falls back to 0 when the extra is missing, and that 0 still goes to both fragments and
        // the presenter.
        userId = intent.getIntExtra(Constants.IntentName.USER_ID, 0)
        tv_title?.text = getString(R.string.community)
        bt_all?.text = getString(R.string.created_community)
        bt_my?.text = getString(R.string.joined_community)
        bt_create?.visibility = View.VISIBLE
        val firstFragment = UserGroupChildFragment().setUserGroupType(UserGroupType.TYPE_CREATED_BY_ME)
            .setGroupType(GroupType.TYPE_MINE).setUserId(userId)
        val secondFragment = UserGroupChildFragment().setUserGroupType(UserGroupType.TYPE_JOINED_BY_ME)
            .setGroupType(GroupType.TYPE_ALL).setUserId(userId)
        fragments = arrayListOf<Fragment>(firstFragment, secondFragment)
        tabButtons =
            arrayOf(bt_all, bt_my, bt_create)
        // Selects button 0 so the bar matches firstFragment, which is shown next.
        tabButtons!![currentTab].setSelected(true)
        FragmentUtils.initFragment(
            supportFragmentManager,
            R.id.fl_group_content,
            firstFragment
        )
        currentFragment = firstFragment
        bt_all.setOnClickListener(this)
        bt_my.setOnClickListener(this)
        bt_create.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        // The reply arrives in onUserInfo, which may move the screen to tab 1.
        presenter = UserInfoPresenter(this, UserInfoModel())
        presenter?.loadUserInfo(userId)
    }

    override fun onClick(v: View) {
        // tab stays 0 unless the my button set it, so clicks on create or back also end in
        // switchTab(0).
        var tab = 0
        when (v.id) {
            com.dfgdf.fgfdds.R.id.bt_all -> tab = 0
            com.dfgdf.fgfdds.R.id.bt_create -> DIntent.showGroupCreateActivity(this, 0)
            com.dfgdf.fgfdds.R.id.bt_my -> tab = 1
            com.dfgdf.fgfdds.R.id.iv_back -> AppActivityManager.getAppManager().finishActivity(this)
        }
        switchTab(tab)
    }

    private fun switchTab(tab: Int) {
        // A repeat of the current tab does nothing. Otherwise the old button is cleared before the
        // new one is set, and currentTab is updated last because the clear step reads it.
        if (currentTab != tab) {
            currentFragment = FragmentUtils.switchFragment(
                supportFragmentManager, R.id.fl_group_content,
                fragments!![tab], currentFragment
            )
            tabButtons!![currentTab].setSelected(false)
            tabButtons!![tab].setSelected(true)
            currentTab = tab
        }
    }

    private var presenter: UserInfoPresenter? = null
    override fun onUserInfo(bean: UserInfoResponseBean) {
        val beUserId = userId
        val currentUserId = DataCenter.getInstance().userId //当前用户id
        // Example: for another user without the daren role, create and all are hidden, button 1 is
        // selected and switchTab(1) shows the joined list; a daren user lands on 0, where
        // switchTab does nothing.
        var tab = 0
        // Users without the daren role only get the "joined" tab
        if (currentUserId == null || beUserId != currentUserId) {
            bt_create?.visibility = View.GONE
            if (bean.user_role_daren) {
                tab = 0
            } else {
                bt_all?.visibility = View.GONE
                tab = 1
            }
            // switchTab selects this button again and clears button 0 when moving to 1, so
            // selecting it here twice is harmless.
            tabButtons?.get(tab)?.setSelected(true)
        } else {
            if (bean.user_role_daren) {
                tab = 0
                tabButtons?.get(tab)?.setSelected(true)
            } else {
                bt_create?.visibility = View.GONE
                bt_all?.visibility = View.GONE
                tab = 1
                tabButtons?.get(tab)?.setSelected(true)
            }
        }
        switchTab(tab)
    }
}
