/*
 * Collects an optional reason and asks the presenter to remove one user from one group, reusing
 * the album description layout as a text box with a live character counter. Both ids come from the
 * launching intent. The title bar's right button sends the request only when the reason is within
 * the limit. The presenter reports back through showRemoveMemberSuccess, which closes the screen.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupRemoveMemberContract
import com.valtetor.toys52.ui.tabGroup.model.GroupRemoveMemberModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupRemoveMemberPresenter
import kotlinx.android.synthetic.main.activity_album_desc_edit.*

class GroupRemoveMemberActivity : BaseActivity(), GroupRemoveMemberContract.IView{

    private var groupId = 0
    private var removeUserId = 0
    // Maximum reason length, inclusive: 30 characters are sent, while 31 are rejected on send and
    // turn the counter red.
    private var limit = 30

    override fun initData(bundle: Bundle?) {
        // A missing extra leaves the id at 0, and that 0 is passed to the presenter unchanged.
        groupId = intent.getIntExtra(Constants.IntentName.GROUP_ID, 0)
        removeUserId = intent.getIntExtra(Constants.REMOVE_USER_ID, 0)
        common_title_bar.setTitleText(getString(R.string.remove_community))
        common_title_bar.setRightText(getString(R.string.send))
        et_desc.hint = getString(R.string.remove_reason)
        tv_limit_input.text = getString(R.string.max_input_thirty)
        setListeners()
        // Assigned after the listeners are set; they reach it through ?., so a send made while it
        // is still null does nothing.
        presenter = GroupRemoveMemberPresenter(this, GroupRemoveMemberModel())
    }

    private fun setListeners() {
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@GroupRemoveMemberActivity)
        }

        common_title_bar.setOnRightBtnClickListener {
            // A null text counts as length 0, so an empty reason passes the check and is sent as
            // an empty string.
            val length = et_desc?.text?.length?:0
            if ( length <= limit) {
                presenter?.removeMember(groupId, removeUserId, et_desc.text.toString())
            } else {
                ToastUtil.showShortToast(getString(R.string.group_remove_desc_limit))
            }
        }
        et_desc.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // Only colours the counter; the length check in the send listener is what actually
                // blocks an over-long reason.
                if (s?.length ?:0> limit) {
                    tv_already_input.setTextColor(ContextCompat.getColor(this@GroupRemoveMemberActivity, R.color.red))
                } else {
                    tv_already_input.setTextColor(ContextCompat.getColor(this@GroupRemoveMemberActivity, R.color.font_gray))
                }
                tv_already_input.text = (s?.length ?:0).toString()
            }
        })
    }
    override fun getLayoutId(): Int = R.layout.activity_album_desc_edit

    override fun showRemoveMemberSuccess() {
        ToastUtil.showShortToast(getString(R.string.remove_member_from_group_detail_success))
        AppActivityManager.getAppManager().finishActivity(this)
    }

    private var presenter: GroupRemoveMemberContract.IPresenter? = null

}
