/*
 * Screen where the user writes a reason and applies to join a group. It reuses the album
 * description edit layout, setting its own title and input hint, and reads the target group id
 * from the launching intent. The title bar's right button sends the typed text to
 * GroupApplyJoinPresenter, whose result returns through showApplyJoinResult. The left button
 * closes the screen through AppActivityManager.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupApplyJoinContract
import com.valtetor.toys52.ui.tabGroup.model.GroupApplyJoinModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupApplyJoinPresenter
import com.valtetor.toys52.ui.widgets.CommonTitleBar

class GroupApplyJoinActivity: BaseActivity(),GroupApplyJoinContract.IView {
    private var presenter:GroupApplyJoinPresenter?=null
    protected var groupId:Int=0
    override fun getLayoutId(): Int = R.layout.activity_album_desc_edit

    override fun initData(savedInstanceState: Bundle?) {
        // A missing GROUP_ID extra leaves groupId at 0, and that value is sent as is.
        groupId=intent.getIntExtra(Constants.IntentName.GROUP_ID,0)

        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.request_jion))
        val etDesc=findViewById<EditText>(R.id.et_desc)
        etDesc!!.hint = getString(R.string.request_reason)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@GroupApplyJoinActivity)
            }
        })
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnRightBtnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // The text is read at click time, and the last argument is always 0. The
                // presenter?. call does nothing until presenter is assigned at the end of
                // initData.
                presenter?.applyJoin(groupId,findViewById<EditText>(R.id.et_desc)!!.text.toString(),0)
            }

        })
        etDesc!!.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence counts as 0, so the counter shows the raw length, e.g. "hello"
                // shows 5.
                val length =s?.length?:0
                findViewById<TextView>(R.id.tv_already_input)!!.text="$length"

            }
        })
        presenter= GroupApplyJoinPresenter(this, GroupApplyJoinModel())

    }

    /**
     * status is never checked: every result shows the success toast and closes the screen.
     */
    override fun showApplyJoinResult(status: Int) {
        ToastUtil.showShortToast(getString(R.string.group_apply_join_success))
        AppActivityManager.getAppManager().finishActivity(this)
    }


}
