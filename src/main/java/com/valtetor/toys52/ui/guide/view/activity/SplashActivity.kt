/*
 * Shows a splash screen with a previously saved splash image, or a bundled fallback, and counts
 * down a few seconds. It then opens the main screen through DIntent and finishes itself. initData
 * reads an optional countdown length from the intent, asks the presenter to load ads, wires the
 * two click handlers, then shows the image and starts the countdown. The countdown subscription is
 * kept in countDownDisposable so that skipping, tapping the image or destroying the activity can
 * stop it. Tapping the image routes to its target and sets token, which makes the next onResume
 * move on to the main screen.
 */
package com.valtetor.toys52.ui.guide.view.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.Splash
import com.valtetor.toys52.bean.responsebean.SplashCrossResponseBean
import com.valtetor.toys52.common.imageloader.GlideRequest
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.router.RouterUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.guide.contract.SplashContract
import com.valtetor.toys52.ui.guide.model.SplashModel
import com.valtetor.toys52.ui.guide.presenter.SplashPresenter
import com.valtetor.toys52.ui.service.SplashDownLoadService
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_splash_layout.*
import java.util.concurrent.TimeUnit

/**
 * 开屏页
 */
class SplashActivity : BaseActivity(), View.OnClickListener,SplashContract.IView{


    protected var presenter: SplashPresenter? = null
    private var splash: Splash? = null
    /**
     * Held so the skip click, the image click and onDestroy can cancel the countdown before its
     * onComplete navigates.
     */
    private var countDownDisposable: Disposable? = null

    /**
     * Stays null until the splash image is tapped; once set, any later onResume navigates on and
     * finishes this activity.
     */
    private var token: String? = null
    /**
     * Default seconds, replaced only when the intent extra parses as an integer.
     */
    private var countDownTime: Int = 3 //倒计时时间


    override fun isImmersive(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash_layout
    }

    override fun initData(intent: Bundle?) {
        val stringExtra = getIntent().getStringExtra(Constants.SPLASH_COUNT_DOWN_TIME)
        // The return value is ignored; the call works by updating countDownTime.
        parseCountDownTime(stringExtra)
        presenter = SplashPresenter(this, SplashModel())
        presenter?.loadSplashAds()
        iv_jump!!.setOnClickListener(this)
        iv_welcome!!.setOnClickListener(this)
        setupSplash()
    }

    private fun setupSplash() {
        showLocalSplash()
        startSplashDownload()
    }

    /**
     * 显示本地splash广告
     */
    private fun showLocalSplash() {

        splash = Splash.getSplashLocal()

        splash?.run {

            // A local record without a saved file path falls through to the bundled image below.
            if (!TextUtils.isEmpty(splash!!.savePath)) {

                TLog.d("SplashDemo", "SplashActivity 获取本地序列化成功$splash")

                var request: GlideRequest<Drawable>? = GlideProxy()
                                .with(this@SplashActivity)
                                .load(splash!!.savePath)
                request?.into(iv_welcome!!)

                startCountDown(countDownTime)
                // This returns from showLocalSplash, not just the run block, so the fallback image
                // and a second countdown are skipped.
                return
            }
        }

        iv_welcome!!.setImageResource(R.mipmap.img_splash_bg)
        startCountDown(countDownTime)

    }

    private fun parseCountDownTime(time: String?): Int {
        if (!TextUtils.isEmpty(time)) {
            try {
                // A non-numeric value such as "abc" throws, is caught below, and leaves the
                // default in place.
                countDownTime = Integer.parseInt(time)
                TLog.i(pageName, "mCountDownTime = $countDownTime")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return countDownTime
    }

    override fun onResume() {
        super.onResume()
        // token is set only by the image click, so the first resume after launch does nothing
        // here.
        if (!TextUtils.isEmpty(token)) {
            DIntent.showLoginMainActivityByToken(this@SplashActivity)
            AppActivityManager.getAppManager().finishActivity(this)
        }
    }

    /**
     * 启动splash 倒计时
     *
     * @param countDownTime
     */
    private fun startCountDown(countDownTime: Int) {
        // Emits 0, 1, 2 and so on each second, starting immediately; with countDownTime 3, take(4)
        // yields four ticks mapped to 3, 2, 1, 0. onComplete fires after the last tick, about
        // three seconds after subscribing.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take((countDownTime + 1).toLong())
                .map { aLong -> countDownTime - aLong!! }
                .compose(RxHttpReponseCompat.transformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        countDownDisposable = d
                    }

                    override fun onNext(aLong: Any) {
                        // The mapped value is a Long, so the cast holds; the button shows the
                        // seconds left.
                        iv_jump?.text = "跳过 " + (aLong as Long) + " 秒"
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }

                    // Reached only if the countdown was not disposed first; disposing from a click
                    // or onDestroy suppresses this navigation.
                    override fun onComplete() {
                        DIntent.showLoginMainActivityByToken(this@SplashActivity)
                        AppActivityManager.getAppManager().finishActivity(this@SplashActivity)
                    }
                })
    }

    /**
     * 启动splash广告下载
     */
    private fun startSplashDownload() {
        val intent = intent
        // A new splash is downloaded only when the FROM_GUIDE extra is absent or empty, so a later
        // launch can show it from local storage.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(Constants.FROM_GUIDE))) {
            SplashDownLoadService.startDownload(this, Constants.DOWNLOAD_SPLASH)
        }
    }

    /**
     * Callback for presenter.loadSplashAds; it stores the first two cross_id values in global
     * STATUS fields.
     */
    override fun showSplashAds(crossList: List<SplashCrossResponseBean>?) {
        crossList?.run {
            // Needs at least two entries, and only the first two are read.
            if(crossList.size >= 2){
                Constants.STATUS.NEWS = crossList[0].cross_id
                Constants.STATUS.ASSESS = crossList[1].cross_id
            }
        }

    }



    override fun onClick(view: View) {

        when (view.id) {

            com.dfgdf.fgfdds.R.id.iv_jump -> {
                // Cancel first so onComplete does not open the main screen a second time.
                countDownDisposable?.dispose()
                DIntent.showLoginMainActivityByToken(this@SplashActivity)
                AppActivityManager.getAppManager().finishActivity(this)
            }

            com.dfgdf.fgfdds.R.id.iv_welcome -> {
                try {
                    splash?.run {
                        // Without a data bean the tap is ignored and the countdown keeps running.
                        if (splash!!.mDataBean != null) {
                            countDownDisposable?.dispose()
                            RouterUtils.judgeJumpType(
                                    splash!!.mDataBean?.type,
                                    splash?.mDataBean?.url_to,
                                    this@SplashActivity)
                            // When this activity resumes after the routed page, onResume sees this
                            // value and moves on to the main screen.
                            token = Constants.GUIDE_JUMP
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    override fun getTrackPageName(): String = getResources().getString(R.string.splash_page_name)

    override fun onDestroy() {
        super.onDestroy()
        if (countDownDisposable != null) {
            countDownDisposable?.dispose()
        }
        // iv_welcome is a plain ImageView: releasing it drops the splash picture it holds.
        iv_welcome?.setImageDrawable(null)
    }
}
