/*
 * Shows two-button confirmation dialogs through AlertView and passes the user's choice to a
 * caller-set UnFollowConfirmListener. Both dialog methods store the dialog in alertView and share
 * the inner OnItemClickListener, which dismisses the dialog and treats position 0 as a confirm.
 * Assign unFollowConfirmListener before showing a dialog, because the click handler and the
 * non-unfollow path call it only when it is set.
 */
package com.valtetor.toys52.common.utils

import android.content.Context
import android.text.TextUtils
import com.bigkoo.alertview.AlertView
import com.valtetor.toys52.R

/**
 * AlertView事件处理
 */
class ReminderUtils{
    private val TAG: String
    private var alertView: AlertView? = null

    protected var context:Context
    // 追加在取消关注提示文字后面的内容
    private var type: String? = null


    constructor(context: Context) {
        TAG = javaClass.simpleName
        this.context = context
    }

    /**
     *
     * @param context Context
     * @param type String
     */
    constructor(context: Context, type: String) {
        TAG = javaClass.simpleName
        this.context = context
        this.type = type
    }

    /**
     * 取消关注弹出提醒框
     */
    fun unFollowReminder(path: String) {

        // path为关注状态。
        if (TextUtils.equals(path, Constants.STATUS.UNFOLLOW)) {
            //取消关注
            alertView = AlertView(context.getString(R.string.reminder),
                    context.getString(R.string.unfollow_sm) + (if (type != null && type != "") type else ""),
                    context.getString(R.string.cancel), arrayOf<String>(context.getString(R.string.confirm)), null,
                    context, AlertView.Style.Alert,
                    OnItemClickListener()).setCancelable(false)
            // The dialog is built not cancelable, so it stays open until a button is tapped. The
            // message gets type appended only when type is neither null nor empty.
            alertView!!.show()
        } else {
            // Any path other than the unfollow status skips the dialog and calls onFollow at once.
            if (unFollowConfirmListener != null) {
                unFollowConfirmListener!!.onFollow()
            }
        }
    }

    /**
     * 删除提醒弹窗，
     * @param cancel:取消按钮文字
     * @param confirm：确定按钮文字
     */
    fun deleteReminder(reminderContent:String, cancel: String, confirm: String){
        // This uses the same click handler as the unfollow dialog, so confirming a delete also
        // calls onUnFollowConfirm.
        alertView = AlertView(context.getString(R.string.reminder),
                reminderContent, cancel, arrayOf<String>(confirm),
                null, context, AlertView.Style.Alert, OnItemClickListener()).setCancelable(false)
        alertView!!.show()
    }

    interface UnFollowConfirmListener {
        fun onFollow()
        fun onUnFollowConfirm()
    }

    var unFollowConfirmListener: UnFollowConfirmListener? = null

    inner class OnItemClickListener : com.bigkoo.alertview.OnItemClickListener {
        override fun onItemClick(o: Any, position: Int) {
            TLog.e(TAG, "onItemClick position : $position")
            if (alertView != null && alertView!!.isShowing()) {
                alertView!!.dismiss()
            }
            // Only position 0 counts as a confirm. Any other position just closes the dialog.
            if (position == 0) {
                if (null != unFollowConfirmListener) {
                    unFollowConfirmListener!!.onUnFollowConfirm()
                }
            }
        }
    }
}
