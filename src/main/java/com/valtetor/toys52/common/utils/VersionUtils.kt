/*
 * Reads the app's own version name from PackageManager, falling back to an empty string for a null
 * context, a missing name or any lookup failure.
 */
package com.valtetor.toys52.common.utils

import android.content.Context

object VersionUtils {

    /**
     * 应用的版本名，取不到时为""
     */
    fun getAppVersionName(context: Context?): String {
        if (context == null) {
            return ""
        }
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
