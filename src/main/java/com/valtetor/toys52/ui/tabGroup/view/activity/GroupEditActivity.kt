/*
 * Edits a community description of at most 60 characters and hands it back to the calling screen
 * as an activity result. initData prefills the field from the incoming extra, then wires the title
 * bar and a text watcher that share maxLength. The watcher colours the character count red past
 * the limit, and the right button returns the text only when it is within it.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_album_desc_edit.*

class GroupEditActivity : BaseActivity() {

    // This one bound drives both the counter colour and the save check, and a length equal to it
    // still counts as valid.
    private var maxLength = 60

    override fun getLayoutId(): Int = R.layout.activity_album_desc_edit

    override fun initData(bundle: Bundle?) {
        val communityDesc = intent.getStringExtra(Constants.COMMUNITY_DESC_EDIT)
        if (!TextUtils.isEmpty(communityDesc)) {
            et_desc.setText(communityDesc)
            // Puts the cursor after the prefilled text, and the count below matches it before any
            // typing.
            et_desc.setSelection(communityDesc.length)
            tv_already_input.text = communityDesc.length.toString()
        }

        common_title_bar.setTitleText(getString(R.string.description))
        et_desc.hint = getString(R.string.edit_community_desc)
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }

        common_title_bar.setOnRightBtnClickListener {
            // For example, 60 characters return the text, while 61 show the limit toast and keep
            // the screen open.
            if (et_desc.text.length <= maxLength) {
                val intent = Intent()
                intent.putExtra(Constants.IntentName.COMMUNITY_DESC, et_desc.text.toString())
                // The text travels under COMMUNITY_DESC together with COMMUNITY_DESC_RESULT_CODE,
                // and the caller reads it by that result code.
                setResult(Constants.ResultCode.COMMUNITY_DESC_RESULT_CODE, intent)
                AppActivityManager.getAppManager().finishActivity(this)
            } else {
                ToastUtil.showShortToast(getString(R.string.community_desc_limit))
            }
        }

        et_desc.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(
                sequence: CharSequence?, start: Int, before: Int, count: Int
            ) {
                var length = sequence?.length ?: 0
                // The count turns red only above maxLength, the same bound the save check uses, so
                // a red count means saving will be refused.
                if (length > maxLength) {
                    tv_already_input.setTextColor(
                        ContextCompat.getColor(
                            this@GroupEditActivity, R.color.red
                        )
                    )
                } else {
                    tv_already_input.setTextColor(
                        ContextCompat.getColor(
                            this@GroupEditActivity, R.color.font_gray
                        )
                    )
                }
                tv_already_input.text = length.toString()
            }
        })
    }
}
