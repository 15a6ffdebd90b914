/*
 * A transparent, undimmed dialog fragment that shows the wait_dialog layout with an optional
 * message. The message must be set through setMessage before the view is created, because
 * onCreateView reads it only once; after that, updateLoadingText changes the text while the view
 * exists. Tapping the content or outside the dialog dismisses it, and every dismiss path ends in
 * dismissAllowingStateLoss. showIn adds the fragment only when it is not already showing.
 * Looked-up child views are cached by id until onDestroyView clears the cache.
 */
package com.valtetor.toys52.ui.widgets

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

/**
 * 全局提示、进度条dialog。
 * 提示内容为空时隐藏文字。
 */
class ReminderDialog : DialogFragment() {

    /**
     * Used as the fragment tag when showIn adds the dialog.
     */
    private val tag:String = javaClass.simpleName
    private var message: String? = null
    private var loadingMessageView: TextView? = null    // loading提示文字
    fun setMessage(msg: String?) {
        this.message = msg
    }

    fun getMessage(): String? = message

    override fun onStart() {
        super.onStart()
        // 点击外部可以取消dialog
        dialog?.setCanceledOnTouchOutside(true)
        // 取消背景变暗
        dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            // Reassigning the edited attributes to the window makes the zero dim amount take
            // effect.
            dimAmount = 0f
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view: View = View.inflate(context, R.layout.wait_dialog, null)
        // 点击任意位置退出
        view.setOnClickListener(){ dismissAllowingStateLoss() }
        loadingMessageView = view.findViewById<TextView>(R.id.id_tv_loadingmsg)
        // A null or empty message hides the TextView. For example, after setMessage("") it is
        // GONE, and a later updateLoadingText sets text that stays hidden, since nothing switches
        // visibility back on.
        if (TextUtils.isEmpty(message)){
            loadingMessageView?.visibility = View.GONE
        }else{
            loadingMessageView?.visibility = View.VISIBLE
            loadingMessageView?.text=message
        }

        return view
    }

    fun updateLoadingText(content: String){
        loadingMessageView?.text=content
    }

    /**
     * This is false while the fragment has no dialog object.
     */
    val isShowing get() = dialog?.isShowing==true

    fun dismissDialog() = dismiss()

    /**
     * Routing dismiss, and dismissDialog through it, to the state-loss variant avoids the
     * IllegalStateException that a normal dismiss throws after the host has saved its state.
     */
    override fun dismiss() {
        dismissAllowingStateLoss()
    }

    /**
     * 未显示时才显示，避免重复弹出
     */
    fun showIn(activity: BaseActivity): ReminderDialog {
        if (!this.isShowing) {
            this.show(activity.supportFragmentManager, tag)
        }
        return this
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Any existing instance is removed before it is added again. If either transaction
            // throws, for example because commit is called after the state was saved, the stack
            // trace is printed and the dialog is not shown.
            manager.beginTransaction().remove(this).commit()
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var cachedViews: HashMap<Int, View?>? = null    // 内部的控件

    /**
     * The map is created on first use. When there is no root view, the lookup returns null without
     * caching. A null result from findViewById is stored, but because null counts as a miss, it is
     * searched for again on the next call.
     */
    fun findCachedView(idRes: Int): View? {
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var retView = cachedViews!![idRes]
        if (retView == null) {
            val rootView = view ?: return null
            retView = rootView.findViewById(idRes)
            cachedViews!![idRes] = retView
        }
        return retView
    }

    fun clearViewCache() {
        if (cachedViews != null) {
            cachedViews?.clear()
        }
    }

    /**
     * Clearing the cache stops views from the destroyed hierarchy from being returned after the
     * view is recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
