/*
 * Drives a password reset screen that needs a phone number, a new password and an SMS code. The
 * SMS button checks the number and opens an image-code dialog. The dialog calls back through
 * onRefreshCode and onSubmit, which hand the number to the verification-code presenter, and that
 * presenter's replies arrive in onImgVertifyCode and onVertifyCodeSent. The title bar's confirm
 * button sends all three fields to the password presenter, whose success reply shows a toast and
 * closes the screen. A countdown started after each sent code is kept in a field so onDestroy can
 * cancel it.
 */
package com.valtetor.toys52.ui.login.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.ChangePwdResponseBean
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.TimeCountUtil
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract
import com.valtetor.toys52.ui.common.model.VertifyCodeModel
import com.valtetor.toys52.ui.common.presenter.VertifyCodePresenter
import com.valtetor.toys52.ui.login.contract.ChangePwdContract
import com.valtetor.toys52.ui.login.model.ChangePwdModel
import com.valtetor.toys52.ui.login.presenter.ChangePwdPresenter
import com.valtetor.toys52.ui.widgets.dialogfragment.ImgVertifyCodeDialogFragment
import kotlinx.android.synthetic.main.activity_change_pwd.*

/**
 * 身份验证界面
 */
class ChangePwdActivity : BaseActivity(),View.OnClickListener,VertifyCodeContract.IView,ChangePwdContract.IView, ImgVertifyCodeDialogFragment.OnImgVerCodeDlgSelectListener {

    // Null until initData creates it, so every use goes through a safe call.
    var presenter : ChangePwdPresenter?=null
    private var vertifyCodePresenter: VertifyCodePresenter?=null
    private var timeCount: TimeCountUtil? = null
    var imgVertifyCodeDialog: ImgVertifyCodeDialogFragment?=null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initData(bundle:Bundle?){

        common_title_bar.setTitleText(resources.getString(R.string.reset_pwd))
        common_title_bar.setRightText(resources.getString(R.string.confirm))
        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@ChangePwdActivity)
        })
        common_title_bar.setOnRightBtnClickListener(View.OnClickListener {
            // The three fields are passed exactly as typed, with no trimming or local check here,
            // unlike the phone passed in onSubmit.
            presenter?.changePwd(et_userTelNo.text.toString(),et_pwd.text.toString(),et_check_code.text.toString())
        })
        presenter= ChangePwdPresenter(this,ChangePwdModel())
        vertifyCodePresenter= VertifyCodePresenter(this,VertifyCodeModel())

        // Each clear button is visible only while its field has text, updated through the delayed
        // callback of DelayTextWatcherSimple.
        et_userTelNo.addTextChangedListener(object :DelayTextWatcherSimple(){
            override fun onDelayedTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                setViewVisibility(ib_account_clear,!TextUtils.isEmpty(sequence))
            }
        })
        et_pwd.addTextChangedListener(object :DelayTextWatcherSimple(){
            override fun onDelayedTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                setViewVisibility(ib_pwd_clear,!TextUtils.isEmpty(sequence))
            }
        })
        bt_check_code.setOnClickListener(this)
        ib_account_clear.setOnClickListener(this)
        ib_pwd_clear.setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.bt_check_code->{
                // The dialog is built once and reused for later taps, with this activity as its
                // listener for submit and refresh.
                if (imgVertifyCodeDialog == null) {
                    imgVertifyCodeDialog = ImgVertifyCodeDialogFragment()
                    imgVertifyCodeDialog?.setListener(this@ChangePwdActivity)
                }
                //验证手机格式
                if (et_userTelNo.text.toString().length != 11) {
                    ToastUtil.showShortToast(getString(R.string.register_input_telno))
                    return
                }
                imgVertifyCodeDialog?.show(supportFragmentManager, "img_ver_code_dlg_fragment")
            }

            R.id.ib_account_clear->{
                et_userTelNo.setText("")
                ib_account_clear.visibility=View.GONE
            }
            R.id.ib_pwd_clear->{
                et_pwd.setText("")
                ib_pwd_clear.visibility=View.GONE
            }

        }
    }
    // Passes the image URL to the dialog, or null when the model is null.
    override fun onImgVertifyCode(model: ImgVertifyCodeModel?) {
        imgVertifyCodeDialog?.loadCodeImage(model?.url)
    }

    override fun onVertifyCodeSent() {
        ToastUtil.showShortToast(getString(R.string.send_success))
        imgVertifyCodeDialog?.dismiss()
        // Each successful send replaces the field with a new timer, given 60000, 1000 and the code
        // button.
        timeCount = TimeCountUtil(this, 60000, 1000, bt_check_code)//用于发送验证码的计时器
        timeCount?.start()
    }

    override fun onDestroy() {
        // Cancels any countdown before teardown; the field is still null if no code was ever sent.
        timeCount?.cancel()
        super.onDestroy()
    }

    override fun showChangePwdResult(chagePwdModel: ChangePwdResponseBean) {
        ToastUtil.showShortToast(resources.getString(R.string.pwd_change_success))
        AppActivityManager.getAppManager().finishActivity(this)
    }

    override fun onSubmit(imgVertifyCode: String) {
        // The phone is stripped of leading and trailing spaces and control characters here, while
        // onRefreshCode passes it as typed.
        vertifyCodePresenter?.sendVertifyCode(et_userTelNo.text.toString().trim{ it <= ' '},imgVertifyCode)
    }

    override fun onRefreshCode() {
        vertifyCodePresenter?.loadImgVertifyCode(et_userTelNo.text.toString())
    }
}
