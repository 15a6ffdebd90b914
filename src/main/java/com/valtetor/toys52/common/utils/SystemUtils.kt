/*
 * Groups stateless helpers over the Android platform: thread and process checks, heap sizes,
 * screen and window sizes, soft keyboard control, the clipboard, package version lookup and
 * launching the camera. Keyboard height is found by subtracting the status bar height and the
 * visible window frame from the display height. The last nonzero keyboard height is saved through
 * SPUtils, so later calls made while the keyboard is hidden still return a value. Several helpers
 * read ToysApplication.application with a forced non-null, so the application object must be set
 * before they are called.
 */
package com.valtetor.toys52.common.utils

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.core.content.FileProvider

import com.valtetor.toys52.ToysApplication

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * 系统工具类
 *
 */
object SystemUtils {

    /**
     * Compares thread identity with the main looper's thread, so the result is true only on the UI
     * thread.
     */
    fun isCurrentMainThread(): Boolean {
        return Thread.currentThread() === Looper.getMainLooper().thread
    }

    /**
     * The platform gives the name from API 28; below that it is read from /proc/<pid>/cmdline, and
     * null if the file cannot be read. Trimming every char up to ' ' also strips the NUL bytes that
     * terminate cmdline entries.
     */
    private fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= 28) return Application.getProcessName()
        val file = File("/proc/" + android.os.Process.myPid() + "/" + "cmdline")
        var mBufferedReader: BufferedReader? = null
        return try {
            mBufferedReader = BufferedReader(FileReader(file))
            mBufferedReader.readLine().trim { it <= ' ' }
        } catch (e: IOException) {
            null
        } finally {
            try {
                mBufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Heap currently reserved by the runtime in MiB; for example 50,331,648 bytes gives 48.0.
     */
    fun getCurAppMemory(): Float {
        return (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024)).toFloat()
    }

    /**
     * The upper limit the heap may grow to, in MiB, using the same conversion.
     */
    fun getMaxAppMemory(): Float {
        return (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024)).toFloat()
    }


    fun getKeyboardHeight(paramActivity: Activity): Int {
        // With the keyboard up, this gap is the space the keyboard covers; it is 0 when the
        // visible frame fills the rest of the screen. Example: 2000 - 60 - 1140 = 800.
        var i = (getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity)
                - getAppHeight(paramActivity))
        // Zero means nothing covers the window, so the height last saved under "KeyboardHeight" is
        // returned, or 787 if none was ever saved. A nonzero measurement overwrites the saved
        // value.
        if (i == 0) {
            i = SPUtils.getInstance().getInt(paramActivity, "KeyboardHeight", 787)
        } else {
            SPUtils.getInstance().putInt(paramActivity, "KeyboardHeight", i)
        }
        return i
    }

    fun getScreenHeight(paramActivity: Activity): Int {
        // Reads the metrics of the activity's default display into a fresh DisplayMetrics and
        // returns the height in pixels.
        val localDisplay = paramActivity.windowManager.defaultDisplay
        val localDisplayMetrics = DisplayMetrics()
        localDisplay.getMetrics(localDisplayMetrics)
        return localDisplayMetrics.heightPixels
    }

    fun getScreenWidth(paramActivity: Activity): Int {
        val windowManager: Display = paramActivity.windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        windowManager.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * Overload for callers without an Activity; it gets the WindowManager from any Context.
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    fun getStatusBarHeight(paramActivity: Activity): Int {
        return SystemBarUtils.getStatusBarHeight(paramActivity)
    }

    fun getAppHeight(paramActivity: Activity): Int {
        val localRect = Rect()
        // The visible display frame shrinks when the soft keyboard is shown, which
        // getKeyboardHeight and isKeyBoardShow depend on.
        paramActivity.window.decorView.getWindowVisibleDisplayFrame(localRect)
        return localRect.height()
    }

    fun hideSoftInput(paramEditText: View) {
        // Does nothing when the application reference is null; the view's window token selects the
        // window whose input is hidden.
        ToysApplication.application?.let {
            val localInputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            localInputMethodManager.hideSoftInputFromWindow(paramEditText.windowToken, 0)
        }
    }


    /**
     * Because getKeyboardHeight falls back to the stored value, a keyboard height is subtracted
     * even while the keyboard is hidden.
     */
    fun getAppContentHeight(paramActivity: Activity): Int {
        return (getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity)
                - getActionBarHeight(paramActivity) - getKeyboardHeight(paramActivity))
    }

    fun getActionBarHeight(paramActivity: Activity): Int {
        // Ignores the activity and returns a fixed 56dp converted to pixels.
        return DensityUtil.dip2px(ToysApplication.application!!, 56f)
    }

    fun dip2px(i: Int): Int {
        val density = ToysApplication.application!!.resources.displayMetrics.density

        // Adding 0.5 before truncating rounds to the nearest pixel; 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        val v = i * density + 0.5
        return v.toInt()
    }

    fun px2dip(i: Int): Int {
        val density = ToysApplication.application!!.resources.displayMetrics.density
        // Same rounding in reverse: 28px at density 2.75 gives 10.18 + 0.5, which becomes 10.
        val v = i / density + 0.5
        return v.toInt()
    }

    fun isKeyBoardShow(paramActivity: Activity): Boolean {
        // Same measurement as getKeyboardHeight but without the stored fallback; any nonzero gap
        // counts as shown.
        val i = (getScreenHeight(paramActivity) - getStatusBarHeight(paramActivity)
                - getAppHeight(paramActivity))
        return i != 0
    }

    fun showKeyBoard(paramEditText: View) {
        // Focus is requested first, and showSoftInput is posted to the view's queue so it runs
        // later on the UI thread rather than inside this call.
        paramEditText.requestFocus()
        paramEditText.post {
            val localInputMethodManager = ToysApplication.application!!
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            localInputMethodManager.showSoftInput(paramEditText, 0)
        }
    }

    fun putTextIntoClip(context: Context, contentStr: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "niudan copy" is only the clip's label; the copied text is contentStr.
        val clip = ClipData.newPlainText("niudan copy", contentStr)
        clipboard.setPrimaryClip(clip)
    }

    fun getApplicationName(context: Context): String {
        // Looks up this app's own package through the application context's package manager and
        // returns its label as a String.
        val packageManager = context.applicationContext.packageManager
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = packageManager.getApplicationInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return packageManager.getApplicationLabel(applicationInfo!!) as String
    }

    fun getLocalVersion(ctx: Context): Int {
        // Starts at 0 and stays 0 if the package lookup fails.
        var localVersion = 0
        try {
            val packageInfo = ctx.applicationContext
                    .packageManager
                    .getPackageInfo(ctx.packageName, 0)
            // The integer version code is logged under the tag "AppInfo" before it is returned.
            localVersion = packageInfo.versionCode
            TLog.d("AppInfo", "本软件的版本号：$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return localVersion
    }

    fun getLocalVersionName(ctx: Context): String {
        val localVersion: String
        try {
            val packageInfo = ctx.applicationContext
                    .packageManager
                    .getPackageInfo(ctx.packageName, 0)
            // A null versionName becomes "", and a failed lookup also returns "", so callers
            // cannot tell the two cases apart.
            localVersion = packageInfo.versionName ?: ""
            TLog.d("AppInfo", "本软件的版本名：$localVersion")
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return ""
        }

        return localVersion
    }

    /**
     * Android P 以上解决弹出弹框问题
     */
    fun closeAndroidPDialog() {
        // Two separate reflective steps, each in its own try, so a failure in the first does not
        // stop the second; exceptions are only printed.
        try {
            val aClass = Class.forName("android.content.pm.PackageParser\$Package")
            val declaredConstructor = aClass.getDeclaredConstructor(String::class.java)
            declaredConstructor.isAccessible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Gets the current ActivityThread through its static currentActivityThread method and
            // sets its mHiddenApiWarningShown field to true.
            val cls = Class.forName("android.app.ActivityThread")
            val declaredMethod = cls.getDeclaredMethod("currentActivityThread")
            declaredMethod.isAccessible = true
            val activityThread = declaredMethod.invoke(null)
            val mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown")
            mHiddenApiWarningShown.isAccessible = true
            mHiddenApiWarningShown.setBoolean(activityThread, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun inMainProcess(context: Context): Boolean {
        // applicationInfo.processName is the app's default process name, so equal names mean the
        // caller runs in the main process. A null result from getProcessName makes the comparison
        // false.
        val packageName = context.applicationInfo.processName
        val processName = getProcessName()
        return TextUtils.equals(packageName, processName)
    }


    fun takePhoto(context: Activity, imgFileName: String): Uri {
        val intent = Intent()
        val file = File(imgFileName)
        val uri: Uri
        // 判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= 24) {
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            val tempFile = File(Constants.APP_IMAGE)
            // Creates the Constants.APP_IMAGE directory if it is missing, before the Uri is built.
            if (!tempFile.exists()) {
                tempFile.mkdirs()
            }
            uri = FileProvider.getUriForFile(context, Constants.TOYS_PROVIDER, file)
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            intent.action = MediaStore.ACTION_IMAGE_CAPTURE
            uri = Uri.fromFile(file)
        }//7.0以下
        // The camera app writes the photo to this Uri. The same Uri is returned so the caller can
        // read the file when the REQUEST_CAMERA result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        context.startActivityForResult(intent, Constants.RequestCode.REQUEST_CAMERA)
        return uri
    }
}
