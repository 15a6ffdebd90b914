/*
 * Photo source dialog whose take and select buttons forward to an optional listener, with a cancel
 * button that only closes it.
 */
package com.valtetor.toys52.ui.widgets.dialogfragment

import android.widget.TextView

import com.valtetor.toys52.R
import com.valtetor.toys52.ui.base.view.widget.BaseDialogFragment

class GroupCreateTakePhotoDlgFragment : BaseDialogFragment() {
    override fun getLayoutId() = R.layout.dialog_upload_pic

    override fun initView() {
        // The safe call skips wiring when the layout lacks this view. Tapping take-photo notifies
        // the listener but leaves the dialog open, unlike select-photo.
        contentView.findViewById<TextView>(R.id.tv_take_photo)?.let {
            it.setOnClickListener {
                clickListener?.onTakePhoto()
            }
        }

        contentView.findViewById<TextView>(R.id.tv_select_photo)?.let {
            it.setOnClickListener {
                clickListener?.onSelectPhoto()
                dismissDialog()
            }
        }

        contentView.findViewById<TextView>(com.dfgdf.fgfdds.R.id.tv_cancel)?.let {
            it.setOnClickListener {
                dismissDialog()
            }
        }

    }


    var  clickListener: OnTakePhotoDlgViewClickListener? = null

    /**
     * Sets the listener and returns this for chaining.
     */
    fun withClickListener(l: OnTakePhotoDlgViewClickListener):GroupCreateTakePhotoDlgFragment{
        clickListener = l
        return this
    }

    interface OnTakePhotoDlgViewClickListener {
        fun onTakePhoto()
        fun onSelectPhoto()
    }

}
