package com.valtetor.toys52.common.utils.permission

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.common.utils.TLog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission

object PermissionPageUtils {
    /*
获取权限集合
 */
    fun requestPermission(
        onSucAction: Action<List<String>>?,
        onFilAction: Action<List<String>>?,
        vararg permissions: Array<String>
    ) {
        // The request runs on the application context, so it does not depend on the caller's
        // context. Only the denial dialog uses the caller's context.
        AndPermission.with(ToysApplication.getInstance())
            .runtime()
            .permission(*permissions)
            .onGranted(Action<List<String>> { data -> onSucAction?.onAction(data) })
            .onDenied(Action<List<String>> { data -> onFilAction?.onAction(data) })
            .start()
    }


    /**
     * 请求相机权限
     *
     * @param context
     */
    fun requestCameraPermission(
        context: Context?,
        listener: OnPermissionSuccessListener
    ) {
        // 请求单个权限，只请求摄像机权限。
        requestPermission(
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    listener.onGetPermissionSuccess()
                }
            },
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showTipDialog(context, context?.getString(R.string.permission_camera))
                }
            },
            Permission.Group.CAMERA
        )
    }

    fun requestStoragePermisson(
        context: Context?,
        listener: OnPermissionSuccessListener?
    ) {
        // 请求单个权限，只请求存储权限。
        requestPermission(
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    listener?.onGetPermissionSuccess()
                }
            },
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showTipDialog(context, context?.getString(R.string.permission_storage))
                }
            },
            Permission.Group.STORAGE
        )
    }

    /**
     * 请求相机和存储权限
     *
     * @param context
     */
    fun requestCameraAndStoragePermission(
        context: Context?,
        listener: OnPermissionSuccessListener
    ) {
        // 请求多个权限。
        requestPermission(
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    listener.onGetPermissionSuccess()
                }
            },
            object : Action<List<String>> {
                override fun onAction(data: List<String>) {
                    showTipDialog(
                        context,
                        context?.getString(R.string.permission_camera_storage)
                    )
                }
            },
            Permission.Group.STORAGE,
            Permission.Group.CAMERA
        )
    }

    /**
     * @param pageName
     * 不同页面提示要打开的权限名称不同
     */
    private fun showTipDialog(context: Context?, pageName: String?) {
        // show() returns the dialog. setCanceledOnTouchOutside is applied to that dialog after it
        // appears.
        AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage("您还没有开启$pageName")
            .setPositiveButton("去开启") { dialog, _ -> goSystemSettingPage(context) }
            .setNegativeButton("取消") { dialog, _ -> dialog?.dismiss() }.show()
            .setCanceledOnTouchOutside(true)
    }

    /**
     * 跳转到系统设置独立页面
     *
     * @param context
     */
    private fun goSystemSettingPage(context: Context?) {
        //跳转到系统权限界面
        try {
            val intent = Intent()
            // The context may not be an Activity. Starting an activity from a non-Activity context
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This is the action string of Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The
            // "package" URI selects this app's own details page.
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.data = Uri.fromParts("package", context?.packageName, null)
            context?.startActivity(intent)
        } catch (e: Exception) {
            // If the details page cannot be started, the general settings screen opens instead.
            TLog.e("PermissionLog", e.localizedMessage)
            context?.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * This is called only through onGranted. On denial, the tip dialog is shown and the listener
     * is not called.
     */
    interface OnPermissionSuccessListener {
        fun onGetPermissionSuccess()
    }
}
