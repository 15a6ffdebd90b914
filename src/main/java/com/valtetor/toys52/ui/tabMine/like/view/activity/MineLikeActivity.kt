/*
 * Shows two like lists behind a pair of tab labels. initData creates both fragments and labels
 * once, then opens tab 0. Each click maps a view id to an index for showTab, which swaps the
 * content fragment and moves the selected state between labels. currentFragment and currentIndex
 * record what is on screen, so the next switch knows what to replace and deselect.
 */
package com.valtetor.toys52.ui.tabMine.like.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.FragmentUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.like.view.fragment.ReceiveLikeFragment
import com.valtetor.toys52.ui.tabMine.like.view.fragment.SendLikeFragment

import kotlinx.android.synthetic.main.activity_my_like.*

class MineLikeActivity: BaseActivity(), View.OnClickListener {
    // Index 0 is the receive label and index 1 the send label, in the same order as fragments.
    private var tabViews: Array<TextView?>? = null
    private var fragments: Array<Fragment?>? = null
    private var currentFragment: Fragment? = null
    private var currentIndex = 0

    override fun initData(savedInstanceState: Bundle?) {
        tv_title!!.text = getString(R.string.msg_like)
        tv_receive_like.setOnClickListener(this)
        tv_send_like.setOnClickListener(this)
        iv_back.setOnClickListener(this)

        val receiveLikeFragment = ReceiveLikeFragment()
        val sendLikeFragment = SendLikeFragment()
        tabViews = arrayOf(tv_receive_like,tv_send_like)
        tabViews?.get(0)?.isSelected = true
        fragments = arrayOf(receiveLikeFragment,sendLikeFragment)
        showTab(0)
    }

    override fun getLayoutId(): Int= R.layout.activity_my_like


    override fun onClick(v: View) {
        // The back button closes the activity but still yields index 0, so showTab(0) runs once
        // more as it finishes.
        val index = when(v.id){
            R.id.iv_back -> {
                AppActivityManager.getAppManager().finishActivity(this)
                0
            }
            R.id.tv_receive_like -> {
                0
            }
            R.id.tv_send_like -> {
                1
            }
            else -> 0
        }
        showTab(index)
    }
    /**
     * Change the tab selection state according to the click index
     */
    fun showTab(index: Int) {
        // switchFragment receives the previous currentFragment, and its result is stored so the
        // next switch knows what to replace.
        currentFragment = fragments?.get(index)?.let {
            FragmentUtils.switchFragment(supportFragmentManager, R.id.fl_content, it,
                    currentFragment)
        }
        // The old label is cleared before the new one is marked, so when index equals currentIndex
        // the label stays selected.
        tabViews?.get(currentIndex)?.isSelected = false
        tabViews?.get(index)?.isSelected = true
        currentIndex = index
    }
}
