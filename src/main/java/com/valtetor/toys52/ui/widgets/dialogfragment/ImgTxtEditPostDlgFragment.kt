/*
 * Post options dialog offering move-to-collection and delete. Each choice notifies the listener
 * and then dismisses, and the cancel button only dismisses.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

class ImgTxtEditPostDlgFragment : BaseDialogFragment() {
    private var listener: OnImgTxtEditPostViewClickListener? = null

    override fun getLayoutId(): Int = R.layout.dialog_img_txt_edit_post

    override fun initView() {
        // The safe call before setOnClickListener leaves a button unwired if its id is absent from
        // the layout.
        contentView.findViewById<TextView>(R.id.tv_move_to_collection)?.setOnClickListener {
            listener?.onMoveToCollection()
            this.dismissDialog()
        }

        contentView.findViewById<TextView>(R.id.tv_delete_content)?.setOnClickListener {
            listener?.onDeleteContent()
            this.dismissDialog()
        }

        contentView.findViewById<TextView>(R.id.btn_share_cancel)?.setOnClickListener {
            this.dismissDialog()
        }

    }

    /**
     * Stores the listener privately and returns this for chaining. Without it, the two option
     * buttons just close the dialog.
     */
    fun withListener(listener: OnImgTxtEditPostViewClickListener): ImgTxtEditPostDlgFragment {
        this.listener = listener
        return this
    }

    interface OnImgTxtEditPostViewClickListener {
        fun onMoveToCollection()
        fun onDeleteContent()
    }

}
