/*
 * Edits the short introduction passed in the intent under Constants.IntentName.ABOUT and submits
 * non-empty text through EditUserIntroductionPresenter. initData prefills the field with the
 * cursor at the end, sets up a character counter, wires the title bar, and creates the presenter
 * last. The counter is refreshed in a delayed text watcher, and whether the initial introduction
 * was present decides how it is refreshed. On success, showUpdatedIntroduction updates the cached
 * user summary and returns the field's text to the caller.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.UserSummaryResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.EditUserIntroductionContract
import com.valtetor.toys52.ui.tabMine.setting.model.EditUserIntroductionModel
import com.valtetor.toys52.ui.tabMine.setting.presenter.EditUserIntroductionPresenter

import kotlinx.android.synthetic.main.activity_word_introduction.*

class EditUserIntroductionActivity : BaseActivity(), EditUserIntroductionContract.IView {

    private var presenter: EditUserIntroductionPresenter? = null
    // Initial text from the intent; whether it is null decides which counter branch the text
    // watcher takes.
    private var introduction :String? = null

    override fun initData(savedInstanceState: Bundle?) {

        val intent = this.intent
        introduction = intent.getStringExtra(Constants.IntentName.ABOUT)


        common_title_bar.setRightIconVisible(false)
        // The right-hand title text serves as the submit button; its icon is hidden.
        common_title_bar.setRightTextVisible(true)
        common_title_bar.setTitleText(getString(R.string.a_word_introduction))
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@EditUserIntroductionActivity)
            }
        })

        common_title_bar.setOnRightBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val userInfo = et_introduction.text.toString()
                // Rejects only an exactly empty field; whitespace-only text still goes to the
                // presenter.
                if (TextUtils.isEmpty(userInfo)){
                    ToastUtil.showShortToast(getString(R.string.please_input_sth))
                }else presenter?.editUserIntroduction(userInfo)
            }
        })

        // Starts the counter at the incoming text's length, for example "12" for a 12-character
        // introduction.
        tv_already_input?.let { tv_already_input.text = introduction?.length.toString() }
        et_introduction?.let {
           et_introduction.requestFocus()
        }
        et_introduction?.let {
            et_introduction.setText(introduction)
        }
        et_introduction?.let {
            // Puts the cursor after the prefilled text, or at 0 when no introduction was passed.
            et_introduction.setSelection(introduction?.length ?:0)
        }
        et_introduction?.let { et_introduction.addTextChangedListener(object : DelayTextWatcherSimple(){
            override fun onDelayedTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // With an initial introduction the counter also turns red past 50 characters;
                // otherwise only the plain count is shown
                val countsReal = introduction?.let {
                    tv_already_input?.let {
                        tv_already_input.text = s.toString().length.toString()
                    }

                    // For example, 51 characters turn the counter red and 50 keep it gray.
                    val i = s?.length ?: 0
                    if (i > 50) {
                        tv_already_input?.setTextColor(
                            ContextCompat.getColor(
                                this@EditUserIntroductionActivity,
                                R.color.red
                            )
                        )
                    } else {
                        tv_already_input?.setTextColor(
                            ContextCompat.getColor(
                                this@EditUserIntroductionActivity,
                                R.color.font_gray
                            )
                        )
                    }
                }

                // The let block ends in an if/else, so it yields Unit and countsReal is non-null
                // whenever introduction is set. The fallback runs only when no introduction was
                // passed, and then it shows the plain count without recoloring.
                countsReal ?: tv_already_input?.run { text = s?.length.toString() }
            }
        }) }
        // Created last; until then the submit handler's safe call sends nothing.
        presenter = EditUserIntroductionPresenter(this, EditUserIntroductionModel())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_word_introduction
    }

    // Success callback of the contract's IView. The caller receives the field's current text, not
    // the user_summary from the response; a null cached user info is stored back unchanged.
    override fun showUpdatedIntroduction(responseBean: UserSummaryResponseBean) {
        val userInfo = DataCenter.getInstance().userInfo
        userInfo?.user_summary = responseBean.user_summary
        DataCenter.getInstance().userInfo = userInfo
        ToastUtil.showShortToast(getString(R.string.modify_success))
        DIntent.setResultEditUserIntroductionActivity(this, et_introduction.text.toString())
    }
}
