/*
 * Entry screen that, on first launch, asks the user to agree and then starts advert loading, a
 * splash image download and navigation onward. The dialog's callbacks store the choice in
 * DataCenter, and both call initAndStart, so the flow continues whether or not the user agrees;
 * only agreeing initialises MTA. showAdvert records the advert's show time and whether its value
 * is empty. navigateNext uses these to choose between SplashActivity and the login or main screen.
 * The navigated flag lets that choice happen at most once.
 */
package com.valtetor.toys52.ui.guide.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.MTA
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.UpdateUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.guide.contract.GuideWelcomeContract
import com.valtetor.toys52.ui.guide.model.GuideWelcomeModel
import com.valtetor.toys52.ui.guide.presenter.GuideWelcomePresenter
import com.valtetor.toys52.ui.login.view.LoginActivity
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.valtetor.toys52.ui.service.SplashDownLoadService
import com.valtetor.toys52.ui.widgets.dialogfragment.UserAgreeDlgFragment

import io.reactivex.disposables.Disposable

/**
 * 向导欢迎页面
 */
internal class GuideWelcomeActivity : AppCompatActivity(), GuideWelcomeContract.IView {
    /**
     * Show time from the advert, handed on to SplashActivity; it stays empty when no advert bean
     * has arrived.
     */
    private var countDownTime: String=""
    /**
     * True when the advert has no value, which makes navigateNext skip the splash screen.
     */
    private var valueEmpty: Boolean = false

    private var presenter: GuideWelcomePresenter? = null

    private var splashDisposable: Disposable? = null
    private var navigated: Boolean = false

    override fun onNetErrorRetry() {
        super.onNetErrorRetry()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toys_start)
        UpdateUtils.checkUpgrade()
        if (!DataCenter.getInstance().isUserAgree) {
            UserAgreeDlgFragment()
                    .withListener(object : UserAgreeDlgFragment.OnUserAgreeSpanClickListener {
                        override fun onDisagree() {
                            DataCenter.getInstance().isUserAgree = false
                            initAndStart()
                        }

                        override fun onAgree() {
                            DataCenter.getInstance().isUserAgree = true
                            // getInstance may return null here, and then MTA is not initialised.
                            ToysApplication.getInstance()?.let { application ->
                                MTA.init(application)
                            }
                            initAndStart()
                        }
                    })
                    .showDialog(supportFragmentManager)
        } else {
            initAndStart()
        }
    }


    fun initAndStart() {
        presenter = GuideWelcomePresenter(this, GuideWelcomeModel())
        presenter?.loadAdvert()
        // 下载开屏图片
        SplashDownLoadService.start(this, Constants.DOWNLOAD_SPLASH)
        // Runs right after loadAdvert is requested, so it reads whatever showAdvert has stored by
        // this moment; with the defaults, "" and false, it goes to SplashActivity.
        navigateNext()
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter?.skipAdvert()
        splashDisposable?.dispose()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }


    private fun navigateNext() {
        // Guard so that a second call cannot start another screen and finish this one again.
        if (!navigated) {
            navigated = true
            if (valueEmpty) {
                goToMain()
            } else {
                goToSplash()
            }
        }
    }

    private fun goToSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        intent.putExtra(Constants.FROM_GUIDE, "to")
        intent.putExtra(Constants.SPLASH_COUNT_DOWN_TIME, countDownTime)
        startActivity(intent)
        finish()
    }

    private fun goToMain() {
        var intent: Intent
        // An empty or null token means no logged-in user, so the login screen opens; otherwise the
        // main screen opens with LOGINED_USER set to true.
        if (TextUtils.isEmpty(DataCenter.getInstance().token)) {
            intent = Intent(this, LoginActivity::class.java)
        } else {
            intent = Intent(this, MainActivity::class.java)
            intent.putExtra(Constants.IntentName.LOGINED_USER, true)
        }
        startActivity(intent)
        AppActivityManager.getAppManager().finishActivity(this)
    }

    override fun showAdvert(bean: AdverResponseBean?) {
        countDownTime = bean?.show_time ?: ""
        valueEmpty = TextUtils.isEmpty(bean?.value)
    }

    override fun onLoadError(errMsg: String) {
        ToastUtil.showShortToast(errMsg)
    }

}
