/*
 * Shows a modal agreement prompt whose text can contain tappable links, and reports the user's
 * answer to whatever listener was attached through withListener. initView fills the text and wires
 * the two buttons. Taps on the content or outside do not close the dialog. Agree dismisses the
 * dialog and then calls onAgree, while disagree only calls onDisagree and leaves the dialog
 * showing.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.text.method.LinkMovementMethod
import android.widget.TextView
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

/**
 * 弹出用户隐私协议
 */

class UserAgreeDlgFragment : BaseDialogFragment() {

    var listener: OnUserAgreeSpanClickListener? = null

    interface OnUserAgreeSpanClickListener {
        fun onDisagree()
        fun onAgree()
    }

    override fun initView() {
        contentView.findViewById<TextView>(R.id.tv_content).apply {
            // LinkMovementMethod lets clickable spans in the text react to taps, and the
            // transparent highlight hides the tint on a pressed link.
            this.movementMethod = LinkMovementMethod.getInstance()
            this.setHighlightColor(resources.getColor(android.R.color.transparent))
            // With no context the text is set to null, which leaves the view empty.
            text = context?.let { DataCenter.getInstance().getAgreementPromptText(it) }
        }
        // The listener is read at tap time, so a listener set after initView still gets the call,
        // and a null listener makes the tap do nothing.
        contentView.findViewById<TextView>(com.valtetor.toys52.R.id.tv_dont_agree).setOnClickListener {
            listener?.onDisagree()
        }
        contentView.findViewById<TextView>(com.valtetor.toys52.R.id.tv_agree).setOnClickListener {
            dismiss()
            listener?.onAgree()
        }
    }


    override fun getLayoutId(): Int = com.valtetor.toys52.R.layout.user_agree_dlg_layout

    override fun isDismissOnContentClick(): Boolean {
        return false
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }

    override fun getStatusBarColorRes(): Int {
        return com.valtetor.toys52.R.color.half_transparent

    }


    override fun getBackgroundResId(): Int? {
        return com.valtetor.toys52.R.color.half_transparent
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns this so the listener can be attached in the same expression that creates the dialog.
     */
    fun withListener(listener: OnUserAgreeSpanClickListener): UserAgreeDlgFragment {
        this.listener = listener
        return this
    }
}
