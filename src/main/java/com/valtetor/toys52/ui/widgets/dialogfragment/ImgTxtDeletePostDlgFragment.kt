/*
 * Delete confirmation dialog: confirming notifies the listener and then dismisses, while
 * cancelling just dismisses.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

class ImgTxtDeletePostDlgFragment : BaseDialogFragment() {
    /**
     * Private, so it can only be set through withListener. It stays null if that is never called,
     * and confirm then only closes the dialog.
     */
    private var listener: OnImgTxtDeletePostViewClickListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_img_txt_delete_post

    override fun initView() {
        contentView.findViewById<TextView>(R.id.btn_confirm_delete)?.let {
            it.setOnClickListener {
                listener?.onConfirmDelete()
                this.dismissDialog()
            }
        }

        contentView.findViewById<TextView>(R.id.btn_cancel)?.let {
            it.setOnClickListener {
                this.dismissDialog()
            }
        }
    }

    /**
     * Returns this so it can be chained when the dialog is built.
     */
    fun withListener(listener: OnImgTxtDeletePostViewClickListener): ImgTxtDeletePostDlgFragment {
        this.listener = listener
        return this
    }

    interface OnImgTxtDeletePostViewClickListener {
        fun onConfirmDelete()
    }

}
