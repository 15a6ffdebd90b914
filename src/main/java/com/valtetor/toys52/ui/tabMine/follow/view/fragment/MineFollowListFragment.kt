/*
 * Hosts three tabs (followed users, topics and albums), each built with the id read from
 * MineFollowListActivity, and swaps them inside fl_mine_follow_content through
 * FragmentUtils.switchFragment. Button taps map to tab indices 0 to 2. selectTab keeps the shown
 * fragment, the selected child of rl_parent and currentPosition in step. On every resume after the
 * first, the visible tab reloads its data.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.fragment.BaseLazyFragment
import com.valtetor.toys52.ui.base.view.fragment.ProgressFragment
import com.valtetor.toys52.ui.tabMine.follow.view.activity.MineFollowListActivity
import kotlinx.android.synthetic.main.fragment_follow.*

class MineFollowListFragment : ProgressFragment(), View.OnClickListener {

    private var fragments: MutableList<BaseLazyFragment>? = null
    private var currentPosition = 0
    // Despite its name, this holds the activity's userId; it stays 0 when the host is some other
    // activity.
    var listType = 0

    private var currentFragment: Fragment? = null
    private var firstResume = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }


    override fun initViews() {
        if (activity is MineFollowListActivity) {
            listType = (activity as MineFollowListActivity).userId
        }
        // This order fixes the tab indices (0 users, 1 topics, 2 albums), which must match the
        // onClick mapping and the order of rl_parent's children.
        fragments = mutableListOf(
            FollowedUsersFragment().setUserId(listType),
            FollowedTopicFragment().setUserId(listType),
            FollowedAlbumFragment().setUserId(listType)
        )
        selectTab(0)

        bt_all.setOnClickListener(this)
        bt_my.setOnClickListener(this)
        bt_create.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.dfgdf.fgfdds.R.id.bt_all -> selectTab(0)
            com.dfgdf.fgfdds.R.id.bt_my -> selectTab(1)
            com.dfgdf.fgfdds.R.id.bt_create -> selectTab(2)
        }
    }

    private fun selectTab(position: Int) {
        // switchFragment receives the previous fragment and returns the one to track; if fragments
        // is null, currentFragment becomes null.
        currentFragment = fragments?.get(position)?.let {
            FragmentUtils.switchFragment(
                childFragmentManager,
                R.id.fl_mine_follow_content,
                it,
                currentFragment
            )
        }
        // Clears the old highlight before setting the new one; on the first call both indices are
        // 0, so child 0 ends up selected.
        rl_parent.getChildAt(currentPosition).isSelected = false
        rl_parent.getChildAt(position).isSelected = true
        currentPosition = position
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes right after initViews, so only later resumes, such as coming back
        // from another screen, call loadData on the current tab.
        if (!firstResume) {
            val fragment = fragments?.get(currentPosition)
            fragment?.loadData()
        }
        if (firstResume) {
            firstResume = false
        }
    }

}
