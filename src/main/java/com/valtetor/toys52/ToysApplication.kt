/*
 * Application subclass that sets up analytics, crash reporting, sharing, database, toast and
 * pull-to-refresh libraries at startup, only in the main process, tagging analytics and crash data
 * with a channel read by Walle. The instance stores itself in a companion field during
 * construction, so the static accessors return it from attachBaseContext onward. A nested
 * lifecycle callback tracks started minus stopped activities in appCount. It logs switches between
 * foreground and background, and triggers an upgrade check when MainActivity is the first activity
 * started.
 */
package com.valtetor.toys52

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.multidex.MultiDex

import com.baidu.mobstat.StatService
import com.hjq.toast.ToastUtils
import com.hjq.toast.style.ToastAliPayStyle
import com.valtetor.toys52.common.utils.MTA
import com.valtetor.toys52.common.utils.SmileUtils
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.UpdateUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.data.db.DBHelper
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.meituan.android.walle.WalleChannelReader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.squareup.leakcanary.LeakCanary
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.Config
import com.umeng.socialize.PlatformConfig

class ToysApplication : Application() {
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means no activity
     * is visible and the app is in the background.
     */
    var appCount = 0
    companion object {


        // For social sdk

        private val weixinAppId = "YOUR_WEIXIN_APP_ID"

        private val buglyAppId = "YOUR_BUGLY_APP_ID"

        @JvmField
        var instance: ToysApplication? = null

        /**
         * The same instance, as the Application some callers want.
         */
        val application: ToysApplication?
            get() = instance

        fun getInstance(): ToysApplication? {
            return instance
        }

        protected fun setInstance(instance: ToysApplication?) {
            ToysApplication.instance = instance
        }

        fun getInstanceSafe(): ToysApplication? {
            if (instance == null) {
                synchronized(ToysApplication::class.java) {
                    if (instance == null) {
                        return instance
                    }
                }
            }
            return instance
        }
    }

    /**
     * Runs at construction, before attachBaseContext and onCreate, so instance is already non-null
     * when onCreate dereferences it with !!.
     */
    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()

        // Android creates this class in every process of the app, so setup and the lifecycle
        // callbacks are limited to the main process.
        if (SystemUtils.inMainProcess(this)) {
            //内存检查
            if (LeakCanary.isInAnalyzerProcess(this)) {
                // The leak analyzer process skips all remaining setup.
                return
            }

            //初始化友盟
            MobclickAgent.setDebugMode(true)

            // 社会化sdk
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
            PlatformConfig.setWeixin(weixinAppId, "YOUR_WEIXIN_APP_SECRET")
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET")
            Config.REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"

            // 友盟分析
            val channel = getChannelName()
            MobclickAgent.startWithConfigure(MobclickAgent.UMAnalyticsConfig(applicationContext, "YOUR_UMENG_APP_KEY", channel, MobclickAgent.EScenarioType.E_UM_NORMAL))
            MobclickAgent.setScenarioType(applicationContext, MobclickAgent.EScenarioType.E_UM_NORMAL)
            StatService.setAppChannel(this, channel, true)

            //设置Bugly渠道
            Bugly.setAppChannel(this, channel)

            //设置百度
            StatService.autoTrace(this, true, true)
            StatService.setSessionTimeOut(1)

            SmileUtils.initPattern(this)

            DBHelper.init(instance)

            ToastUtils.init(instance!!)
            ToastUtils.initStyle(ToastAliPayStyle(instance))

            // 检查用户是否同意协议
            if (DataCenter.getInstance().isUserAgree) {
                MTA.init(this)
            }


            //bugly自动更新
            Beta.upgradeCheckPeriod = 30 * 1000L
            Bugly.init(this, buglyAppId, false)
            SystemUtils.closeAndroidPDialog()

            //下拉刷新
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
                val header: RefreshHeader = ClassicsHeader(context)
                header
            }
            //上拉加载
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->//指定为经典Footer
                ClassicsFooter(context).setDrawableSize(20f)
            }
            // Registered only here, so appCount is tracked in the main process alone.
            registerActivityLifecycleCallbacks(SwitchBackgroundCallbacks())
        }
    }


    class SwitchBackgroundCallbacks : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // Incremented before the checks below, so the first visible activity sees appCount ==
            // 1.
            getInstanceSafe()!!.appCount++
            TLog.e("ToysApplication", "onActivityStarted $activity")
            if (getInstanceSafe()!!.appCount > 0) {
                TLog.e("ToysApplication", "切入前台 app_count = " + getInstanceSafe()!!.appCount + ",activity = " + activity)
                // 后台切换回前台
                if (activity?.javaClass?.simpleName?.equals(MainActivity::class.java.simpleName) == true) {
                    // appCount == 1 means no other activity was started, so the upgrade check runs
                    // on cold start or on return from background, and only when that activity is
                    // MainActivity.
                    if (getInstanceSafe()!!.appCount == 1)
                        UpdateUtils.checkUpgrade()
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            TLog.e("ToysApplication", "activity = $activity and count = ${getInstanceSafe()?.appCount}")

        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Each stop balances one start; going from 1 to 0 means the last visible activity has
            // left the screen.
            getInstanceSafe()!!.appCount--
            TLog.e("ToysApplication", "onActivityStopped $activity")
            if (getInstanceSafe()!!.appCount == 0) {
                TLog.e("ToysApplication", "切入后台")
                // 前台切换到后台
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    fun getCacheDirPath(): String {
        return cacheDir.absolutePath
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here, before onCreate, so classes in secondary dex files can be loaded by the
        // setup code there.
        MultiDex.install(this)
    }


    /**
     * 获取渠道信息
     */
    fun getChannelName(): String {
        // Walle reads the channel from the packaged APK; without an instance the read is skipped.
        val app = getInstanceSafe()
        var channelName: String? = null
        if (app != null) {

            // 使用Walle获取渠道id
            channelName = WalleChannelReader.getChannel(app)
        }

        // Both a missing and an empty channel fall back to default_channel, so callers never
        // receive null.
        if (channelName == null || TextUtils.isEmpty(channelName)) {
            channelName = "default_channel"
        }
        return channelName
    }
}
