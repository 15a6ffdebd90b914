/*
 * Runs the settings screen: it shows the signed-in user's avatar, sends each row tap to another
 * screen through DIntent, clears caches in the background and signs the user out. initData sets up
 * the title bar and every click listener, so onClick only ever sees the views registered there.
 * Cache clearing builds an Observable whose subscription stays in clearCacheDisposables until
 * onDestroy disposes it. A new avatar coming back from another screen arrives through
 * onActivityResult and is loaded into the same image view as the startup avatar.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cc.topop.gacha2.common.rx.RxSchedulers

import com.bigkoo.alertview.AlertView
import com.bumptech.glide.Glide
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.DataCleanManager
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.UrlFormatUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.cache.CacheLoader
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_setting.*

/**
 * @class :	 SettingActivity
 * @desc : 设置页
 */
class SettingActivity : BaseActivity(), View.OnClickListener {

    // Holds the subscription of each cache clear started from this screen; it is cleared in
    // onDestroy so that a clear still running then no longer reaches the dialog or toast
    // callbacks.
    private val clearCacheDisposables = CompositeDisposable()

    override fun getTrackPageName(): String {
        return resources.getString(R.string.setting_page_name)
    }

    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initData(savedInstanceState: Bundle?) {
        common_title_bar.setTitleText(resources.getString(R.string.setting))
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AppActivityManager.getAppManager().finishActivity(this@SettingActivity)
            }
        })
        // Either the data center or its user info may be null; in both cases glideUrl stays null
        // and loadAvatar is called with null.
        val userImage = DataCenter.getInstance()?.userInfo?.user_image
        val glideUrl: String? =
            if (userImage != null)
                // The URL is formatted against civ_pic, the view it will be shown in, before it is
                // loaded.
                UrlFormatUtils.getFormatUrl(civ_pic, userImage, -0x111111)
            else null
        // loadAvatar may return null, and in that case nothing is loaded into the view.
        GlideProxy()
                .with(this)
                .loadAvatar(glideUrl)
                ?.into(civ_pic)
        con_edit_user_data.setOnClickListener(this)
        con_clear_data.setOnClickListener(this)
        con_about_us.setOnClickListener(this)
        con_user_feedback.setOnClickListener(this)
        tv_loginout.setOnClickListener(this)
        con_user_agreement.setOnClickListener(this)
        con_private_policy.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the head picture result code is handled; the new URL is read from the HEAD_URL
        // extra, and a null Intent passes null to loadAvatar.
        when (resultCode) {
            Constants.ResultCode.RESULT_HEAD_PIC -> {
                GlideProxy()
                        .with(this)
                        .loadAvatar(data?.getStringExtra(Constants.IntentName.HEAD_URL))
                        ?.into(civ_pic)
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            //编辑用户信息
            R.id.con_edit_user_data -> DIntent.showEditUserInfoActivity(this)
            //清除缓存
            R.id.con_clear_data -> {
                // Each tap starts a new clear and adds its subscription; the first consumer runs
                // after onNext, and the second runs on any error thrown while clearing.
                clearCacheDisposables.add(createClearCacheObservable().subscribe(
                    Consumer {
                        // The dialog has one confirm button and no listener, so it only informs
                        // the user.
                        AlertView(
                            getString(R.string.reminder), getString(R.string.clear_cache_finish)
                            , null, arrayOf(getString(R.string.confirm))
                            , null, this@SettingActivity, AlertView.Style.Alert, null
                        )
                            .show()
                    },
                    Consumer {
                        ToastUtil.showShortToast(
                            resources.getString(R.string.cache_clear_failed)
                        )
                    }
                ))
            }
            //关于我们
            R.id.con_about_us -> DIntent.showAboutToysActivity(this)
            //用户反馈
            R.id.con_user_feedback -> DIntent.showUserFeedbackActivity(this)
            //注销
            R.id.tv_loginout -> {
                // The steps run in this order: the stored user is cleared, every tracked activity
                // is finished, and then the login screen is started from this context.
                DataCenter.getInstance()?.clearUser()
                AppActivityManager.getAppManager().finishAllActivity()
                DIntent.showLoginActivity(this)
            }
            R.id.con_user_agreement -> DIntent.showUserAgreementActivity(this)
            R.id.con_private_policy -> DIntent.showPrivacyPolicyActivity(this)
        }
    }

    override fun onDestroy() {
        // The subscriptions are disposed before super.onDestroy so that callbacks of an unfinished
        // clear do not run against the destroyed screen.
        clearCacheDisposables.clear()
        super.onDestroy()
    }

    /**
     * 清除缓存化为一个 Observable
     */
    private fun createClearCacheObservable(): Observable<Int> {
        // This line runs on the calling thread when the Observable is built, not when it is
        // subscribed; Glide requires memory clearing on the main thread, while the disk clear
        // below runs through the io scheduler, off the main thread, where Glide requires it.
        Glide.get(this)?.clearMemory()
        return Observable.create { subscriber: ObservableEmitter<Int> ->
            //清除外部缓存
            DataCleanManager.clearAllCache(this@SettingActivity)
            //清除glide磁盘缓存
            Glide.get(this@SettingActivity)?.clearDiskCache()
            //清除本地缓存
            CacheLoader.defaultLoader?.clearAll()
            // The emitted 1 only signals that the clear is done; the subscriber does not read the
            // value.
            subscriber.onNext(1)
            subscriber.onComplete()
        }.compose(RxSchedulers.ioMainSchedulers())
    }

}
