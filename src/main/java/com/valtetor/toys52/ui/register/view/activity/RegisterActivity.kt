/*
 * Runs the registration screen, which collects a phone number, a text code and a password, and
 * passes sign-up to RegisterPresenter. The register button turns on only when all three fields
 * pass length checks, and each field watcher re-checks them. Getting a code goes through an
 * image-code dialog. Tapping the code button opens it once the number has 11 characters. Refresh
 * asks VertifyCodePresenter for a new image URL, which is loaded back into the dialog, and submit
 * sends the number with the typed image code. On success, a 60-second countdown runs on the button
 * and the dialog closes.
 */
package com.valtetor.toys52.ui.register.view.activity

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import com.bigkoo.alertview.AlertView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.RegisterResponseBean
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TimeCountUtil
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract
import com.valtetor.toys52.ui.common.model.VertifyCodeModel
import com.valtetor.toys52.ui.common.presenter.VertifyCodePresenter
import com.valtetor.toys52.ui.register.contract.RegisterContract
import com.valtetor.toys52.ui.register.model.RegisterModel
import com.valtetor.toys52.ui.register.presenter.RegisterPresenter
import com.valtetor.toys52.ui.widgets.dialogfragment.ImgVertifyCodeDialogFragment
import kotlinx.android.synthetic.main.activity_register.*

class RegisterActivity : BaseActivity(), View.OnClickListener, VertifyCodeContract.IView , RegisterContract.IView,
    ImgVertifyCodeDialogFragment.OnImgVerCodeDlgSelectListener{

    // Both presenters are created in initData, and the null-safe calls below do nothing if they
    // are reached before then.
    private var vertifyCodePresenter: VertifyCodePresenter? = null
    private var registerPresenter: RegisterPresenter? = null

    // Created on the first tap of the code button and reused after that, so its listener is set
    // only once.
    private var imgVertifyCodeDialog: ImgVertifyCodeDialogFragment? = null
    // Assigned each time a code is sent; onDestroy cancels whichever instance was assigned last.
    private var timeCountUtil: TimeCountUtil? = null

    override fun getLayoutId() = R.layout.activity_register

    override fun initData(savedInstanceState: Bundle?) {
        common_title_bar.setTitleText(resources.getString(R.string.app_name))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@RegisterActivity)
            }

        })
        vertifyCodePresenter = VertifyCodePresenter(this,VertifyCodeModel())
        registerPresenter = RegisterPresenter(this, RegisterModel())
        //设置下划线及去锯齿
        tv_confirm2.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tv_confirm2.paint.isAntiAlias = true

        // Each of the three watchers re-reads the other two fields, so the button state reflects
        // all current values whichever field changed.
        et_userTelNo.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The clear icon follows the raw text, so a field holding only spaces still shows
                // it.
                if (!TextUtils.isEmpty(s)) {
                    ib_account_clear.visibility = View.VISIBLE
                } else {
                    ib_account_clear.visibility = View.GONE
                }

                val pwd = et_pwd.text.toString().trim { it <= ' ' }
                val verifyCode = et_check_code.text.toString().trim { it <= ' ' }
                updateRegisterButtonState(s.toString().trim { it <= ' ' }, verifyCode, pwd)
            }
        })

        et_check_code.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val accountName = et_userTelNo.text.toString().trim { it <= ' ' }
                val pwd = et_pwd.text.toString().trim { it <= ' ' }

                updateRegisterButtonState(accountName, s.toString().trim { it <= ' ' }, pwd)
            }
        })

        et_pwd.addTextChangedListener(object : DelayTextWatcherSimple() {
            override fun onDelayedTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    ib_pwd_clear.visibility = View.VISIBLE
                } else {
                    ib_pwd_clear.visibility = View.GONE
                }

                val accountName = et_userTelNo.text.toString().trim { it <= ' ' }
                val verifyCode = et_check_code.text.toString().trim { it <= ' ' }

                updateRegisterButtonState(accountName, verifyCode, s.toString().trim { it <= ' ' })
            }
        })

        bt_check_code.setOnClickListener(this)
        bt_register.setOnClickListener(this)
        ib_account_clear.setOnClickListener(this)
        ib_pwd_clear.setOnClickListener(this)
        ll_register_confirm.setOnClickListener(this)

    }

    /**
     * 更新提交按钮状态
     * @param telNo String
     * @param verifyCode String
     * @param pwd String
     */
    fun updateRegisterButtonState(telNo: String, verifyCode: String, pwd: String) {
        // The button is enabled only for an exact 11-character number, an exact 4-character code
        // and a password of at least 6 characters. For example, "13800000000", "1234" and "abc12"
        // leave the button off, because the password length is 5.
        if (telNo == "" || verifyCode == "" || pwd == "" || telNo.length != 11 || verifyCode.length != 4 || pwd.length <= 5) {
            // Clicks are blocked through isClickable, and the grey background marks the disabled
            // state.
            bt_register.setBackgroundResource(R.color.label_bg)
            bt_register.isClickable = false
        } else {
            bt_register.setBackgroundResource(R.color.indicator_yellow)
            bt_register.isClickable = true
        }
    }

    override fun onDestroy() {
        // The countdown is cancelled first so it stops updating bt_check_code once the screen is
        // torn down.
        timeCountUtil?.cancel()
        super.onDestroy()

        // The dialog is dismissed only when it is attached, so an instance that was never shown is
        // skipped.
        if (imgVertifyCodeDialog != null && imgVertifyCodeDialog!!.isAdded) {
            imgVertifyCodeDialog?.dismissDialog()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_check_code -> {

                if(imgVertifyCodeDialog == null){
                    imgVertifyCodeDialog = ImgVertifyCodeDialogFragment()
                    imgVertifyCodeDialog?.setListener(this)
                }

                val userTelNo = this.et_userTelNo

                // This checks the untrimmed length, unlike updateRegisterButtonState, so leading
                // or trailing spaces count toward the 11 characters.
                if(userTelNo.text.toString().length != 11){
                    Toast.makeText(this, getString(R.string.register_input_telno), Toast.LENGTH_SHORT).show()
                }else{
                    imgVertifyCodeDialog?.showDialog(supportFragmentManager, "img_ver_code_dlg_fragment")
                }
            }
            R.id.bt_register -> {
                // The arguments go in the order number, password, code, which differs from the
                // number, code, password order of updateRegisterButtonState.
                registerPresenter?.onSignUp(et_userTelNo.text.toString().trim { it <= ' ' },et_pwd.text.toString().trim { it <= ' ' },et_check_code.text.toString().trim { it <= ' ' })
            }
            R.id.ib_account_clear -> {
                // Setting the text fires the field's watcher, which also re-evaluates the register
                // button.
                this.et_userTelNo.setText("")
                ib_account_clear.visibility = View.GONE
            }
            R.id.ib_pwd_clear -> {
                this.et_pwd.setText("")
                ib_pwd_clear.visibility = View.GONE
            }
            R.id.ll_register_confirm -> {
                // Opens the protocol address with a generic VIEW intent, so any app that handles
                // the URI may take it.
                val intent = Intent("android.intent.action.VIEW",
                    Uri.parse(Constants.REGISTER_PROTOCOL))
                startActivity(intent)
            }
        }
    }

    override fun onVertifyCodeSent() {
        // 60000 ms in steps of 1000 ms gives 60 ticks shown on bt_check_code.
        timeCountUtil = TimeCountUtil(this, 60000L, 1000L, bt_check_code)
        timeCountUtil?.start()
        ToastUtil.showShortToast(resources.getString(R.string.vertify_code_send_success))
        // The dialog is closed only after the send succeeds, so on failure it stays open for
        // another try.
        imgVertifyCodeDialog?.dismissDialog()
    }

    // The response bean is not read, and the activity is finished right after the alert is shown.
    override fun onRegisterResult(bean: RegisterResponseBean?) {
        AlertView(getString(R.string.reminder),
                getString(R.string.register_success),
                null,
                arrayOf(getString(R.string.confirm)),
                null,
                this, AlertView.Style.Alert,null).show()
        AppActivityManager.getAppManager().finishActivity(this)
    }

    override fun onImgVertifyCode(model: ImgVertifyCodeModel?) {
        // A null model passes a null URL to the dialog.
        imgVertifyCodeDialog?.loadCodeImage(model?.url)
    }

    override fun onSubmit(vertifyCode: String) {
        // The number is trimmed here, while onRefreshCode sends it untrimmed.
        val userTelNo = this.et_userTelNo.text.toString().trim { it <= ' ' }
        vertifyCodePresenter?.sendVertifyCode(userTelNo,vertifyCode)
    }

    // Called by the dialog to fetch a new image code for the number currently in the field.
    override fun onRefreshCode() {
        val userTelNo = this.et_userTelNo.text.toString()
        vertifyCodePresenter?.loadImgVertifyCode(userTelNo)
    }
}
