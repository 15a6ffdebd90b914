/*
 * Lets the user edit the nickname passed in through the launching intent and submit it through
 * UpdateNickPresenter. initData fills and selects the field, wires the title bar's back and submit
 * buttons and the clear button, and creates the presenter last. On success, showUpdatedNick writes
 * the new nick into the shared DataCenter user info and returns it to the caller through DIntent.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.UpdateUserNickResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.UpdateNickContract
import com.valtetor.toys52.ui.tabMine.setting.model.UpdateNickModel
import com.valtetor.toys52.ui.tabMine.setting.presenter.UpdateNickPresenter

import kotlinx.android.synthetic.main.activity_nickname_edit.*

class EditNicknameActivity : BaseActivity(), UpdateNickContract.IView {

    // Assigned only at the end of initData; the safe call in the submit handler skips the request
    // while it is still null.
    private var presenter: UpdateNickPresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        val intent = this.intent
        val nickname = intent.getStringExtra(Constants.IntentName.NICK_NAME)
        tv_nickname!!.setText(nickname)
        // Puts the cursor after the prefilled text, so a 5-character nickname gets selection index
        // 5.
        tv_nickname!!.setSelection(nickname.length)

        common_title_bar.setTitleText(resources.getText(R.string.nick_name).toString())
        common_title_bar.setRightTextVisible(true)
        common_title_bar.setRightIconVisible(false)

        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@EditNicknameActivity)
            }
        })
        common_title_bar.setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Accepts at most 15 characters; a 16-character name shows the limit toast and is
                // not sent to the presenter.
                if (tv_nickname!!.text.toString().length < 16) {
                    presenter?.updateUserNick(tv_nickname!!.text.toString())
                } else ToastUtil.showShortToast(getString(R.string.nickname_num_limit))
            }
        })

        ib_clear.setOnClickListener {
            tv_nickname!!.setText("")
        }

        // Shows the clear button only while the field has text, updated from
        // DelayTextWatcherSimple's onDelayedTextChanged rather than on every keystroke.
        tv_nickname!!.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                setViewVisibility(ib_clear, !TextUtils.isEmpty(s))
            }
        })
        presenter = UpdateNickPresenter(this, UpdateNickModel())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nickname_edit
    }

    // Success callback of UpdateNickContract.IView. If the cached user info is null, the null is
    // stored back unchanged, but the nick is still returned to the caller.
    override fun showUpdatedNick(responseBean: UpdateUserNickResponseBean) {
        ToastUtil.showShortToast(resources.getString(R.string.modify_success))
        val userInfo = DataCenter.getInstance().userInfo
        userInfo?.user_nick = responseBean.user_nick
        DataCenter.getInstance().userInfo = userInfo
        DIntent.setResultEditNickNameActivity(this, responseBean.user_nick)
    }
}
