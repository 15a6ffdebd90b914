/*
 * Two-choice dialog that reports whether the user picked the open-join or the not-open-join
 * option, then closes itself.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.view.View

import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

class GroupCreateJoinDlgFragment: BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_is_join

    override fun initView() {
        // Each button calls the listener first and dismisses afterwards; with no listener set, the
        // dialog still closes.
        contentView.findViewById<View>(R.id.tv_open_join).setOnClickListener {
            clickListener?.onOpenJoin()
            dismissDialog()
        }
        contentView.findViewById<View>(R.id.tv_not_open_join).setOnClickListener {
            clickListener?.onNotOpenJoin()
            dismissDialog()
        }
    }

    var clickListener: OnJoinDlgViewClickListener? = null

    /**
     * Returns this so a caller can chain it after construction.
     */
    fun withClickListener(l: OnJoinDlgViewClickListener):GroupCreateJoinDlgFragment{
        clickListener = l
        return this
    }

    interface OnJoinDlgViewClickListener {
        fun onOpenJoin()
        fun onNotOpenJoin()
    }


}
