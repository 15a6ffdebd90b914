/*
 * Runs the phone verification screen. Stored user info decides which panel shows: the verified
 * panel with the certified info, or the form. To get a code, the number must pass checkTelNo
 * before the picture-code dialog opens. The dialog's refresh and submit callbacks reach
 * vertifyCodePresenter, and a sent SMS code starts a countdown on the send button. Submitting the
 * form calls userVertifyPresenter. On success the user info is reloaded, and the screen closes
 * only once onUserInfo arrives.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.TimeCountUtil
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UserInfoContract
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract
import com.valtetor.toys52.ui.common.model.UserInfoModel
import com.valtetor.toys52.ui.common.model.VertifyCodeModel
import com.valtetor.toys52.ui.common.presenter.UserInfoPresenter
import com.valtetor.toys52.ui.common.presenter.VertifyCodePresenter
import com.valtetor.toys52.ui.tabMine.setting.contract.UserVertifyContract
import com.valtetor.toys52.ui.tabMine.setting.model.UserVertifyModel
import com.valtetor.toys52.ui.tabMine.setting.presenter.UserVertifyPresenter
import com.valtetor.toys52.ui.widgets.dialogfragment.ImgVertifyCodeDialogFragment
import kotlinx.android.synthetic.main.activity_user_verified.*

class UserVerifiedActivity : BaseActivity(), View.OnClickListener,
        UserInfoContract.IView,
        VertifyCodeContract.IView,
        UserVertifyContract.IView,
        ImgVertifyCodeDialogFragment.OnImgVerCodeDlgSelectListener {

    private var userVertifyPresenter: UserVertifyPresenter? = null
    private var vertifyCodePresenter: VertifyCodePresenter? = null
    private var userInfoPresenter: UserInfoPresenter? = null
    // Created on the first send-code click and reused afterwards, so its listener is set only
    // once.
    var imgVertifyCodeDialog: ImgVertifyCodeDialogFragment? = null
    // Holds at most one countdown: it is replaced on each sent code and cancelled in onDestroy.
    private var timeCountUtil: TimeCountUtil? = null

    override fun getLayoutId(): Int
        = R.layout.activity_user_verified

    override fun initData(bundle: Bundle?) {

        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setTitleText(getString(R.string.user_verified))
        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener { AppActivityManager.getAppManager().finishActivity(this) })


        val userInfo = DataCenter.getInstance().userInfo
        // A null user info is handled the same as an unverified one and shows the form.
        if (userInfo != null && userInfo.isVerified) {
            ll_verified?.visibility = View.VISIBLE
            tv_telNo?.text = userInfo.certified?.certifiy_info?.info
        } else {
            ll_not_verified?.visibility = View.VISIBLE
        }

        bt_verified.setOnClickListener(this)
        bt_check_code.setOnClickListener(this)
        ib_account_clear.setOnClickListener(this)

        // The clear button is shown while the field has text and hidden once it is empty.
        et_userTelNo?.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setViewVisibility(ib_account_clear, !TextUtils.isEmpty(s))
            }
        })


        userVertifyPresenter = UserVertifyPresenter(this, UserVertifyModel())
        vertifyCodePresenter = VertifyCodePresenter(this, VertifyCodeModel())
        userInfoPresenter = UserInfoPresenter(this, UserInfoModel())
    }

    override fun onClick(v: View) {
        val telNumber = et_userTelNo?.text.toString()
        when (v.id) {
            R.id.bt_verified -> // 提交验证数据
                if (checkTelNo(telNumber)) {
                    userVertifyPresenter?.verifiedUserInfo(telNumber, et_check_code?.text.toString().trim { it <= ' ' })
                }
            R.id.bt_check_code -> {
                // 发送验证码
                if (imgVertifyCodeDialog == null) {
                    imgVertifyCodeDialog = ImgVertifyCodeDialogFragment()
                    imgVertifyCodeDialog?.setListener(this)
                }
                // The dialog may already exist, but it only opens when the number passes the
                // length check.
                if (checkTelNo(telNumber)) {
                    imgVertifyCodeDialog?.showDialog(supportFragmentManager, "img_ver_code_dlg_fragment")
                }
            }
            R.id.ib_account_clear -> {
                et_userTelNo?.setText("")
                ib_account_clear?.visibility = View.GONE
            }
        }
    }

    // Checks only the length, not the characters: a 10-character entry shows the toast and returns
    // false, while any 11 characters pass.
    fun checkTelNo(telNo: String): Boolean {
        if (telNo.length != 11) {
            Toast.makeText(this, getString(R.string.register_input_telno), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    // 图形验证码
    override fun onImgVertifyCode(model: ImgVertifyCodeModel?) {
        // A null model passes a null url on to the dialog.
        imgVertifyCodeDialog?.loadCodeImage(model?.url)
    }

    // 短信验证码发送成功后回调
    override fun onVertifyCodeSent() {
        ToastUtil.showShortToast(getString(R.string.vertify_code_send_success))
        imgVertifyCodeDialog?.dismissDialog()
        // Cancelling first stops an earlier countdown and this one from both driving
        // bt_check_code.
        timeCountUtil?.cancel()
        // 60000 ms in 1000 ms steps gives 60 ticks on the button.
        timeCountUtil = TimeCountUtil(this, 60000L, 1000L, bt_check_code)
        timeCountUtil?.start()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the countdown stops before the activity is torn
        // down.
        timeCountUtil?.cancel()
        timeCountUtil = null
        super.onDestroy()
    }

    override fun onVerifySucceeded() {
        ToastUtil.showShortToast(getString(R.string.verified_success))
        val userId = DataCenter.getInstance().userId
        // With no userId the success toast still shows, but the screen stays open, because only
        // onUserInfo closes it.
        if (userId != null) {
            userInfoPresenter?.loadUserInfo(userId)
        }
    }


    override fun onUserInfo(responseBean: UserInfoResponseBean) {
        // The response content is not read; its arrival alone ends the screen.
        AppActivityManager.getAppManager().finishActivity(this)
    }

    // 图形验证码提交验证
    override fun onSubmit(imgVertifyCode: String) {
        // The phone number is trimmed here, while onRefreshCode sends it untrimmed.
        vertifyCodePresenter?.sendVertifyCode(et_userTelNo?.text.toString().trim { it <= ' ' }, imgVertifyCode)
    }

    // 图形验证码刷新
    override fun onRefreshCode() {
        // The new picture code comes back through onImgVertifyCode.
        vertifyCodePresenter?.loadImgVertifyCode(et_userTelNo?.text.toString())
    }
}
