/*
 * Edits a community name and returns it to the caller as an activity result, or shows a toast when
 * the input is empty or too long. The field is prefilled from the intent. A clear button is shown
 * only while the field has text.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_album_title_edit.*

class GroupTitleEditActivity : BaseActivity() {
    override fun initData(bundle: Bundle?) {
        val albumTitle = intent.getStringExtra(Constants.COMMUNITY_TITLE_EDIT)
        if (!TextUtils.isEmpty(albumTitle)) {
            et_title.setText(albumTitle)
            // Puts the cursor after the prefilled title so typing continues at its end.
            et_title.setSelection(albumTitle.length)
        }

        common_title_bar.setTitleText(getString(R.string.community_name))
        common_title_bar.setDividerVisible(false)
        et_title.hint = getString(R.string.edit_community_title)
        tv_limit.text = getString(R.string.community_title_limit)
        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@GroupTitleEditActivity)
        }
        common_title_bar.setOnRightBtnClickListener {
            val inputStr = et_title.text
            // Checked before the length rule, so an empty field gets the prompt toast rather than
            // passing the length check.
            if (inputStr.isEmpty()){
                ToastUtil.showShortToast(getString(R.string.please_input_content))
            } else {
                // Names of 1 to 10 characters pass. The count includes surrounding spaces because
                // trimming happens only after this check, so "  abcdefghi" (11 chars) is rejected.
                if (et_title.text.length<11) {
                    val text = et_title.text.toString()
                    DIntent.setResultGroupTitleActivity(this, text.trim())
                } else {
                    ToastUtil.showShortToast(getString(R.string.community_title_limit))
                }
            }
        }
        ib_clear.setOnClickListener{
            et_title.setText("")
            ib_clear.visibility = View.GONE
        }
        et_title.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // Keeps the clear button in step with the text: it is hidden when the field is
                // empty and shown otherwise.
                setViewVisibility(ib_clear, !TextUtils.isEmpty(s))
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_album_title_edit
}
