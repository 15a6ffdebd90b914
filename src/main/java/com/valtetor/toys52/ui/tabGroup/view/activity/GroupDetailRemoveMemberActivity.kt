/*
 * Lets the user type a reason and ask for a detail to be removed from a group, on the album
 * description edit layout relabelled for removal. initData reads the three ids from the intent and
 * builds the presenter before setListeners wires the title bar and text field. The right button
 * hands the ids and the typed reason to the presenter, which answers through showRemoveSuccess to
 * show a toast and close the screen.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle

import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailRemoveContract
import com.valtetor.toys52.ui.tabGroup.model.GroupDetailRemoveModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupDetailRemovePresenter
import kotlinx.android.synthetic.main.activity_album_desc_edit.*

class GroupDetailRemoveMemberActivity : BaseActivity(), GroupDetailRemoveContract.IView {

    private var groupId = 0

    private var detailId = 0

    private var detailType = 0

    private var presenter: GroupDetailRemovePresenter? = null

    override fun initData(bundle: Bundle?) {
        // Any extra that is missing falls back to 0 and is passed on to the presenter as is.
        groupId = intent.getIntExtra(Constants.IntentName.GROUP_ID, 0)
        detailId = intent.getIntExtra(Constants.IntentName.DETAIL_ID, 0)
        detailType = intent.getIntExtra(Constants.IntentName.DETAIL_TYPE, 0)
        presenter = GroupDetailRemovePresenter(this, GroupDetailRemoveModel())
        common_title_bar.setTitleText(getString(R.string.remove_community))
        et_desc.hint = getString(R.string.remove_reason)
        // Only the limit label is set here; the count beside it changes only in the text watcher
        // below.
        tv_limit_input.text = "/30"
        setListeners()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_desc_edit
    }

    private fun setListeners() {
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        common_title_bar.setOnRightBtnClickListener {
            // The reason is sent exactly as typed, empty text included.
            presenter?.removeCommunityDetail(
                groupId,
                detailId,
                detailType,
                et_desc.text.toString()
            )
        }

        et_desc.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(
                sequence: CharSequence?, start: Int, before: Int, count: Int
            ) {
                // A null sequence shows as 0.
                tv_already_input.text = "${sequence?.length ?: 0}"
            }

        })
    }

    override fun showRemoveSuccess() {
        ToastUtil.showShortToast(getString(R.string.remove_member_from_group_detail_success))
        AppActivityManager.getAppManager().finishActivity(this)
    }
}
