/*
 * Hosts the personal-center comment screen, with two tabs over one container: received comments at
 * index 0 and sent comments at index 1. initData builds the tab views and the fragments in arrays
 * of the same order, adds both fragments to fl_content once and shows only the received one.
 * onClick turns a tapped view into an index, and switchTab hides the current fragment, shows the
 * target one and moves the selected state on the tab views. selectedIndex is the shared state that
 * ties both arrays together, so the two arrays must keep the same order.
 */
package com.valtetor.toys52.ui.tabMine.comment.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.comment.view.fragment.MineReceivedCommentsFragment
import com.valtetor.toys52.ui.tabMine.comment.view.fragment.MineSendedCommentsFragment

import kotlinx.android.synthetic.main.activity_comment_layout.*

/**
 * @Description: 个人中心-评论
 */
class MineCommentListActivity : BaseActivity(), View.OnClickListener {

    // Tab labels indexed like fragments; they are only set in initData, so switchTab must not run
    // before it.
    var tabViews: Array<TextView>? = null
    var fragments: Array<Fragment>? = null
    // Index of the visible tab in both arrays; it starts at 0 to match the received fragment shown
    // in initData.
    private var selectedIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_comment_layout
    }

    override fun getTrackPageName(): String = resources.getString(R.string.comment_copy_page_name)

    override fun initData(savedInstanceState: Bundle?) {

        tv_title!!.text = getString(R.string.comment)

        val mineReceivedCommentsFragment = MineReceivedCommentsFragment()
        val mineSendedCommentsFragment = MineSendedCommentsFragment()

        tabViews = arrayOf(tv_receive, tv_send)
        // Marks the first tab as selected so its highlight agrees with the fragment shown by the
        // transaction below.
        tabViews?.get(selectedIndex)?.isSelected = true

        tv_receive.setOnClickListener(this)
        tv_send.setOnClickListener(this)

        iv_back.setOnClickListener(this)

        fragments = arrayOf(mineReceivedCommentsFragment, mineSendedCommentsFragment)

        // both pages are added once; switching tabs only hides and shows them
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_content, mineSendedCommentsFragment)
                .add(R.id.fl_content, mineReceivedCommentsFragment)
                .hide(mineSendedCommentsFragment)
                .show(mineReceivedCommentsFragment)
                .commit()
    }

    // Back closes the screen through AppActivityManager; a tap on a tab becomes an index that is
    // handed to switchTab.
    override fun onClick(v: View) {
        var index = 0
        when (v.id) {
            R.id.tv_receive -> {
                index = 0
            }
            R.id.tv_send -> {
                index = 1
            }
            R.id.iv_back -> {
                AppActivityManager.getAppManager().finishActivity(this)
            }
        }
        switchTab(index)
    }

    // Example: with selectedIndex 0, tapping tv_send gives index 1, so fragments[0] is hidden,
    // fragments[1] is shown, tv_receive is deselected, tv_send is selected and selectedIndex
    // becomes 1. Tapping the active tab again does nothing.
    fun switchTab(index: Int) {
        if (index != selectedIndex) {
            supportFragmentManager.beginTransaction()
                    .hide(fragments!![selectedIndex])
                    .show(fragments!![index])
                    .commit()
            tabViews!![selectedIndex].isSelected = false
            tabViews!![index].isSelected = true
            // Updated last, so that the hide and the deselect above still act on the tab that was
            // visible before.
            selectedIndex = index
        }
    }

}
