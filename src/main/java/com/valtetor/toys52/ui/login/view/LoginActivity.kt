/*
 * Runs the login screen. It offers phone-and-password login, links to register, reset the password
 * or browse without an account, and QQ, WeChat and Weibo sign-in through the share SDK. Either
 * login path goes to the presenter. onLoginSuccess then asks for the user's profile,
 * onUserInfoLoaded asks for the user's topics, and showTopics opens the main screen or the
 * interest picker before closing this one. Third-party sign-in starts in onClick, its result is
 * routed back to the SDK through onActivityResult, and authListener turns the SDK data into
 * presenter arguments.
 */
package com.valtetor.toys52.ui.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.LoginResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.login.contract.LoginContract
import com.valtetor.toys52.ui.login.model.LoginModel
import com.valtetor.toys52.ui.login.presenter.LoginPresenter
import com.valtetor.toys52.ui.register.view.activity.RegisterActivity
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), View.OnClickListener, LoginContract.IView {

    var presenter: LoginPresenter? = null
    private var shareApi: UMShareAPI?=null
    // Type strings sent to the presenter to name the platform of a third-party sign-in.
    protected val qqPlatform = "qq"
    protected val wechatPlatform = "wechat"
    protected val weiboPlatform = "weibo"

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun initData(bundle: Bundle?) {
        shareApi = UMShareAPI.get(this@LoginActivity)
        presenter = LoginPresenter(this, LoginModel())
        // Each clear button is visible only while its field is non-empty; these watchers react on
        // every change, with no delay.
        et_username!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(sequence)) {
                    ib_account_clear!!.visibility = View.VISIBLE
                } else {
                    ib_account_clear!!.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

        })
        et_password!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(sequence)) {
                    ib_pwd_clear!!.visibility = View.VISIBLE
                } else {
                    ib_pwd_clear!!.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
        tv_login.setOnClickListener(this)
        ib_account_clear.setOnClickListener(this)
        ib_pwd_clear.setOnClickListener(this)
        tv_register.setOnClickListener(this)
        look_around.setOnClickListener(this)
        tv_forget_pwd.setOnClickListener(this)
        rl_qq.setOnClickListener(this)
        rl_weixin.setOnClickListener(this)
        rl_weibo.setOnClickListener(this)
        // LinkMovementMethod makes clickable spans in the agreement text respond to taps, and the
        // transparent highlight removes the tint on a tapped link.
        tv_terms.movementMethod = LinkMovementMethod.getInstance()
        tv_terms.highlightColor = resources.getColor(android.R.color.transparent)
        tv_terms.text = DataCenter.instance.getRegisterAgreementText(this)
    }

    override fun onClick(v: View) {
        // Set only by the three third-party branches, so the check after the when starts
        // authorization only for those.
        var platform: SHARE_MEDIA? = null
        when (v.id) {
            R.id.tv_register -> {
                startActivity(Intent(this@LoginActivity,RegisterActivity::class.java))
            }
            R.id.tv_login -> {
                // Trimming drops leading and trailing spaces and control characters, so an entry
                // of only spaces counts as empty and is rejected before any request.
                val phone = et_username!!.text.toString().trim { it <= ' ' }
                val password = et_password!!.text.toString().trim { it <= ' ' }
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)){
                    ToastUtil.showShortToast(resources.getString(R.string.name_pass_not_null))
                    return
                }
                // The loading indicator shown here is hidden in onLoginSuccess.
                showLoading()
                presenter!!.login(phone,password)
            }
            R.id.ib_account_clear -> {
                et_username!!.setText("")
                ib_account_clear!!.visibility = View.GONE
            }
            R.id.ib_pwd_clear->{
                et_password!!.setText("")
                ib_pwd_clear!!.visibility = View.GONE
            }
            R.id.look_around->{
                DIntent.showMainActivity(this@LoginActivity,false)
            }
            R.id.tv_forget_pwd->{
                startActivity(Intent(this@LoginActivity,ChangePwdActivity::class.java))
            }
            R.id.rl_qq->{
                platform = SHARE_MEDIA.QQ
                // Loading is shown before authorization starts; authListener hides it if the SDK
                // reports an error or a cancel.
                showLoading()
            }
            R.id.rl_weixin->{
                platform = SHARE_MEDIA.WEIXIN
                showLoading()
            }
            R.id.rl_weibo->{
                platform = SHARE_MEDIA.SINA
                showLoading()
            }

        }
        if(platform!=null){
            shareApi?.doOauthVerify(this@LoginActivity, platform, authListener)
        }

    }

    // Starts a chain of calls: the profile request, then onUserInfoLoaded, then a topic request,
    // then showTopics.
    override fun onLoginSuccess(responseBean: LoginResponseBean) {
        hideLoading()
        presenter!!.requestMineInfo()
    }

    // Maps each platform's result map to the presenter's arguments. QQ and Weibo send openid or
    // uid as uid, with a null openId, while WeChat sends unionid as uid and openid separately. A
    // platform outside these three reaches the presenter with all four values null.
    private val authListener: UMAuthListener = object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
            var type:String?=null
            var uid:String?=null
            var token:String?=null
            var openId:String?=null
            if (platform === SHARE_MEDIA.QQ){
                type=qqPlatform
                uid=data["openid"]
                token=data["access_token"]
            }else if (platform === SHARE_MEDIA.WEIXIN){
                type=wechatPlatform
                uid=data["unionid"]
                openId=data["openid"]
                token=data["access_token"]
            }else if (platform === SHARE_MEDIA.SINA){
                type=weiboPlatform
                uid=data["uid"]
                token=data["access_token"]
            }
            presenter!!.loginByOther(type,token,uid,openId)

        }
        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            // A throwable with no message shows an empty toast text.
            ToastUtil.showShortToast(t.message?:"")
            hideLoading()
        }
        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            hideLoading()
        }
    }


    override fun onUserInfoLoaded() {
        val userInfo: UserInfoResponseBean? = DataCenter.instance.userInfo
        // A missing profile falls back to user id 0; an empty string and Constants.REQUEST_LIMIT
        // as text fill the other two arguments.
        presenter!!.getInterestedTopics(userInfo?.user_id ?: 0, "", Constants.REQUEST_LIMIT.toString())
    }

    override fun showTopics(topics: List<TopicResponseBean>?) {
        // A null list counts as size 0, so a null or empty list opens the interest picker, while
        // three topics open the main screen with true.
        if (topics?.size?:0>0){
            DIntent.showMainActivity(this,true)
        }else{
            DIntent.showChooseInterestsActivity(this)
        }
        AppActivityManager.getAppManager().finishActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every activity result to the SDK so it can finish the authorization started by
        // doOauthVerify and report back to authListener.
        shareApi?.onActivityResult(requestCode, resultCode, data)
    }

}
