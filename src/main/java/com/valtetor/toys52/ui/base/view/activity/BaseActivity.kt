/*
 * Template activity that wraps each screen's layout in a shared frame with content, empty and
 * error areas, styles the status bar, and reports page analytics across the lifecycle. onCreate
 * builds the content view and picks a status-bar style. It then creates the loading dialog and
 * registers with AppActivityManager, and only after that calls the subclass's initData, so
 * subclasses can show loading or switch states from there. showLoading, hideLoading and
 * updateReminderMessage all act on the one reminderDialog, which onDestroy drops after hiding it.
 * The show*View methods toggle the frame's areas, and a click on the network-error view goes
 * through onNetErrorRetry to onRefresh.
 */
package com.valtetor.toys52.ui.base.view.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.ColorRes
import com.gyf.barlibrary.ImmersionBar
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.MTA
import com.valtetor.toys52.common.utils.SystemBarUtils
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.flyn.Eyes
import com.valtetor.toys52.ui.base.view.BaseView
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.valtetor.toys52.ui.widgets.ReminderDialog
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent

/**
 * 基类的Activity
 */

abstract class BaseActivity : RxAppCompatActivity(), BaseView, RefreshEventListener {

    protected var reminderDialog: ReminderDialog? = null
    protected var pageName = javaClass.simpleName
    private var lastBackPressTime: Long = 0
    private var flag = false
    protected var immersionBar: ImmersionBar? = null//状态栏插件

    abstract fun getLayoutId(): Int

    override fun onLoadMore() {

    }

    override fun onRefresh(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page-start event is sent before super.onCreate, and its matching page-end is sent in
        // onDestroy.
        MobclickAgent.onPageStart(pageName)
        super.onCreate(savedInstanceState)
        if (isPortraitOnly) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The content view must be set before initData looks up views in it.
        setContentView(createContentView(savedInstanceState))
        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }
        if (isImmersive()) {
            setupImmersionBar()
        } else {
            // statusBarColor defaults to a color resource, so the Eyes branch below runs only when
            // a subclass overrides it to null. Without dark status-bar font support a translucent
            // dark bar is used, otherwise a white one.
            if (statusBarColor != null) {
                //自定义有顶部颜色的
                applyStatusBarColor(statusBarColor)
            } else {//通用Activity的 无标题栏
                if (!ImmersionBar.isSupportStatusBarDarkFont()) {
                    Eyes.setStatusBarLightMode(this, Color.parseColor("#7f000000"))
                } else {
                    Eyes.setStatusBarLightMode(this, Color.WHITE)
                }
            }
        }
        // The dialog is created before initData so subclasses may call showLoading from it.
        reminderDialog = ReminderDialog()
        reminderDialog?.setMessage(getResources().getString(R.string.loading_now))
        AppActivityManager.getAppManager().addActivity(this)
        initData(savedInstanceState)
    }

    /**
     * 是否竖屏
     */
    open val isPortraitOnly: Boolean
        get() = true

    /**
     * 创建内容View，在模板layout里加入具体的layout
     * @return view
     */
    open fun createContentView(savedInstanceState: Bundle?): View? {
        // A layout id of 0 builds nothing, and null is passed to setContentView.
        if (getLayoutId() == 0) {
            return null
        }
        val inflater = LayoutInflater.from(this)
        val baseView = inflater.inflate(R.layout.base_act_frag, null, false) as ViewGroup
        val contentContainer = baseView.findViewById<FrameLayout>(com.dfgdf.fgfdds.R.id.fl_base_content)
        val contentView = inflater.inflate(getLayoutId(), null, false)
        contentContainer.addView(contentView)

        val emptyView = baseView.findViewById<View>(R.id.view_net_error)
        // Clicks on the network-error view go to onNetErrorRetry, which here calls onRefresh.
        emptyView?.setOnClickListener { view -> onNetErrorRetry() }
        return baseView
    }

    abstract fun initData(savedInstanceState: Bundle?)

    /**
     * 是否用沉浸式，子类复写
     */
    override fun isImmersive(): Boolean {
        return false
    }

    /**
     * 切换空状态显示
     * @param isEmpty 是否为空
     */
    protected fun switchEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            showEmptyView()
        } else {
            showContentView()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (this is MainActivity) {
                // Only MainActivity gets the double-press exit. For example, a press at 10000 ms
                // with the last at 0 shows the toast and records 10000. A press at 11500 (gap
                // 1500) then exits the app, while one at 12500 (gap 2500) only shows the toast
                // again. Other activities fall through to super.
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    AppActivityManager.getAppManager().AppExit(this)
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    /**
     * 扫描图片，刷新相册
     */
    fun refreshGalleryImages() {
        // Asks the media scanner to index the path in Constants.APP_IMAGE, with no MIME type and
        // no completion callback.
        MediaScannerConnection.scanFile(this,
                arrayOf<String>(Constants.APP_IMAGE),
                null,
                null
        )
    }

    override fun onDestroy() {
        MobclickAgent.onPageEnd(pageName)
        super.onDestroy()
        // hideLoading runs before reminderDialog is nulled, since it does nothing once the field
        // is null; after this point showLoading is also a no-op.
        hideLoading()
        AppActivityManager.getAppManager().removeActivity(this)
        if (immersionBar != null)
            immersionBar!!.destroy()
        reminderDialog = null
    }

    /**
     * 当前的沉浸式状态栏
     */
    fun currentImmersionBar(): ImmersionBar? {
        return immersionBar
    }

    /**
     * The view with this id; subclasses that look views up often keep them in a cache.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)

    open fun clearViewCache() {}

    fun setViewVisibility(view: View, show: Boolean) {
        if (show) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    override fun onNetErrorRetry() {
        onRefresh()
    }

    /**
     * 显示空数据视图
     */
    protected open fun showEmptyView() {
        val emptyView = findViewById<LinearLayout>(R.id.fl_empty)
        // Only acts when the empty area is hidden; it also hides the error area but leaves the
        // content area as it is.
        if (emptyView.visibility != View.VISIBLE) {
            emptyView.visibility = View.VISIBLE
            val error = findViewById<FrameLayout>(R.id.fl_error)
            error.visibility = View.GONE
        }
    }

    /**
     * 显示网络错误结果视图
     */
    protected fun showErrorView() {
        val errorView = findViewById<FrameLayout>(R.id.fl_error)
        // Shows the error area and hides the empty one; the content area is not touched.
        if (errorView.visibility != View.VISIBLE) {
            val empty = findViewById<LinearLayout>(R.id.fl_empty)
            empty.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
    }

    /**
     * 显示正常结果视图
     */
    protected fun showContentView() {
        val contentView = findViewById<FrameLayout>(R.id.fl_base_content)
        // Does nothing while the content area is already visible, so the empty and error areas are
        // only hidden on the switch back to content.
        if (contentView.visibility != View.VISIBLE) {
            val empty = findViewById<LinearLayout>(R.id.fl_empty)
            empty.visibility = View.GONE
            val error = findViewById<FrameLayout>(R.id.fl_error)
            error.visibility = View.GONE
            contentView.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    open fun setupImmersionBar() {
        // Used instead of statusBarColor when isImmersive returns true; the bar is kept in the
        // field so onDestroy can destroy it.
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(true).navigationBarEnable(false)
        SystemBarUtils.initStatusBar(immersionBar)
    }

    /**
     * 顶部颜色
     */
    open val statusBarColor: Int?
        get() = R.color.colorPrimaryDark

    private fun applyStatusBarColor(@ColorRes color: Int?) {
        if (color != null) {
            // Kept in immersionBar so onDestroy can destroy it and currentImmersionBar can return
            // it.
            immersionBar = ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(true).statusBarColor(color)
            immersionBar?.init()
        }
    }

    /**
     * 更新加载框上的显示信息
     * @param msg
     */
    protected fun updateReminderMessage(msg: String) {
        if (reminderDialog != null) {
            reminderDialog!!.updateLoadingText(msg)
        }
    }

    override fun showLoading() {
        // Guarded on isShowing so repeated calls neither stack the dialog nor dismiss it twice.
        if (reminderDialog != null
                && !reminderDialog!!.isShowing) {
            reminderDialog!!.showIn(this)
        }
    }

    override fun onLoadError(msg: String) {
        hideLoading()
    }

    override fun hideLoading() {
        if (reminderDialog != null
                && reminderDialog!!.isShowing) {
            reminderDialog!!.dismissDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // The page name comes from getTrackPageName, which subclasses may override; onPause ends
        // tracking under the same name.
        MTA.trackBeginPage(applicationContext, getTrackPageName())
    }

    protected open fun getTrackPageName(): String {
        return javaClass.simpleName
    }

    override fun onPause() {
        super.onPause()
        MTA.trackEndPage(applicationContext, getTrackPageName())
        MobclickAgent.onPause(this)
        hideLoading()
    }

    override fun finish() {
        // Hides the soft keyboard using the root content view before the activity closes.
        SystemUtils.hideSoftInput(findViewById(android.R.id.content))
        super.finish()
    }
}
