/*
 * Is the base for dialogs built from a subclass layout, covering the whole window with a
 * transparent or chosen background. onCreateDialog picks the dialog (styled through createDialog,
 * or plain), inflates contentView, sets content-tap dismissal and outside-touch cancel, then calls
 * configureWindow and finally initView. Showing goes through show, which removes then re-adds this
 * fragment in two state-loss-tolerant commits and only prints failures. Loading is delegated to a
 * host BaseActivity and dismissed on pause and on destroy, and onDestroy also notifies the dismiss
 * listener.
 */
package com.valtetor.toys52.ui.base.view.widget

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

/**
 * 对话框基类
 */
abstract class BaseDialogFragment: DialogFragment() {

    /**
     * This is the default tag for showDialog: the name of this base class, not of the subclass.
     */
    private val tag = BaseDialogFragment::class.java.name
    protected var dismissListener: OnDismissListener? = null
    /**
     * It is set in onCreateDialog; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var contentView: View

    open fun isCancelableOnTouchOutside() = true

    protected open fun useCustomStyle() = true

    open fun isDismissOnContentClick() = true

    /** 背景 */
    open fun getBackgroundResId(): Int? = null

    /** 状态栏颜色 */
    open fun getStatusBarColorRes() = R.color.transparent

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // This throws if the fragment is not attached to an activity.
        val dialog = if (useCustomStyle()) createDialog() else Dialog(activity!!)

        // The title feature must be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE) // 无标题

        // contentView is only usable from here on, and initView is the first subclass hook that
        // can read it.
        contentView = View.inflate(context, getLayoutId(), null)

        // 内容区域点击反馈消失
        if (isDismissOnContentClick()) {
            // Taps are handled only on the root; a child that consumes its own clicks does not
            // dismiss. Allowing state loss avoids an exception when the tap comes after state is
            // saved.
            contentView.setOnClickListener { dismissAllowingStateLoss() }
        }
        // 设置内容
        dialog.setContentView(contentView)

        // 设置触摸外边是否消失
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside())

        // 设置Dialog样式
        configureWindow(dialog)

        // 初始化
        initView()

        return dialog

    }

    /**
     * 设置Dialog样式
     */
    open fun configureWindow(dialog: Dialog) {

        // 获取Dialog的window对象
        val window = dialog.window!!

        // 获取布局属性
        val lp = window.attributes
        // Both dimensions match the parent, so the layout's own root decides where the visible
        // content sits.
        with(lp) {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        window.attributes = lp

        // 弹出面板背景
        val backgroundResId = getBackgroundResId()
        // Null gives a transparent window; any other id is drawn as the window background.
        if (backgroundResId != null) {
            window.setBackgroundDrawableResource(backgroundResId)
        } else {
            // 设置背景为透明
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // 状态栏颜色
        val context = context ?: return
        // A detached fragment (no context) returns above, and below API 21 the status bar colour
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            @Suppress("DEPRECATION")
            window.statusBarColor = ContextCompat.getColor(
                context,
                getStatusBarColorRes()
            )
        }

    }

    /**
     * 创建Dialog
     */
     open fun createDialog(): Dialog {
        // The R.style.BaseDialog theme is applied only when useCustomStyle returns true.
        return Dialog(activity!!, R.style.BaseDialog)
    }

    override fun dismiss() {
        super.dismiss()
    }

    fun dismissDialog() = dismiss()

    open fun showLoading() {
        // Only a BaseActivity host shows loading; other hosts get just the log line.
        if (activity != null && activity  is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
        TLog.d("dialogFragment","showLoading ")
    }

    open fun dismissLoading() {
        if (activity != null && activity  is BaseActivity) {
            (activity as BaseActivity).hideLoading()
        }
        TLog.d("dialogFragment","dismissLoading ")
    }

    /**
     * 分两个事务提交，异常只打印不抛出
     */
    override fun show(manager: FragmentManager, tag: String?) {
       // Removing first lets an instance that was already added be added again. Both commits allow
       // state loss, and any exception is only printed, so a failed show is silent.
       try {
           val ft: FragmentTransaction? = manager?.beginTransaction()
           ft?.remove(this)?.commitAllowingStateLoss()
           val ft2: FragmentTransaction? = manager?.beginTransaction()
           ft2?.add(this, tag)
           ft2?.commitAllowingStateLoss()
       } catch (e: Exception) {
           e.printStackTrace()
       }
    }

    /**
     * Without a tag, the tag is this base class's name, so every subclass shown that way shares
     * one tag; a null manager does nothing.
     */
    fun showDialog( manager : FragmentManager ?, tag: String? = this.tag) {
        manager?.let { show(it, tag) }
    }

    open fun showError(msg: String) {
        dismissLoading()
        // An empty message still ends loading but shows no toast.
        if (!TextUtils.isEmpty(msg)) {

            ToastUtil.showShortToast(msg)

        }
    }

    override fun onPause() {
        super.onPause()
        dismissLoading()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is called from onDestroy, not from dismiss.
        dismissLoading()
        if (dismissListener != null) {
            dismissListener?.onDismiss()
        }
    }

    interface OnDismissListener{
        fun onDismiss()
    }

    open fun showInActivity(activity: BaseActivity) : BaseDialogFragment {
        // The tag is built from the simple class name, for example "frag_dlgX" for a subclass X,
        // unlike the shared default in showDialog.
        show(activity.supportFragmentManager, "frag_dlg" + javaClass.simpleName)
        return this
    }

    fun setOnDismissListener(listener: OnDismissListener) {
        // There is only one listener, so a later call replaces the earlier one.
        this.dismissListener = listener
    }

}
