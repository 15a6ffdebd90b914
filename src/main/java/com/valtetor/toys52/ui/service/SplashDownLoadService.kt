/*
 * Runs on the IntentService worker thread, so the blocking API call and the download happen
 * inline. start and startDownload send the action extra, and only the splash action is handled.
 * Any error is logged and leaves any Splash saved earlier in place.
 */
package com.valtetor.toys52.ui.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.valtetor.toys52.bean.responsebean.Splash
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.data.http.HTTPCenter
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/**
 * Fetches the splash advert and downloads its image under Constants.SPLASH_PATH, then saves the
 * Splash that SplashActivity shows on the next start. An image already downloaded is kept.
 */
class SplashDownLoadService : IntentService("SplashDownLoadService") {

    override fun onHandleIntent(intent: Intent?) {
        if (intent?.getStringExtra(Constants.EXTRA_DOWNLOAD) != Constants.DOWNLOAD_SPLASH) {
            return
        }
        try {
            val bean = HTTPCenter.getApiService().getAdverSplash().blockingFirst()
            val advert = bean.data
            if (!bean.success() || advert == null || TextUtils.isEmpty(advert.value)) {
                return
            }
            // The name is the image URL's hash in hex, so the same URL maps to the same file and
            // is not downloaded twice.
            val file = File(Constants.SPLASH_PATH, "splash_" + advert.value!!.hashCode().toString(16))
            if (!file.exists()) {
                file.parentFile?.mkdirs()
                // The image is written to a .part file and renamed only after a full copy, so an
                // interrupted download never leaves a partial file under the final name that the
                // exists check trusts.
                val part = File(file.path + ".part")
                URL(advert.value).openStream().use { input -> FileOutputStream(part).use { input.copyTo(it) } }
                part.renameTo(file)
            }
            Splash(advert, file.absolutePath).saveLocal()
        } catch (e: Exception) {
            TLog.e("SplashDownLoadService", "splash download failed: " + e.message)
        }
    }

    companion object {
        fun start(context: Context, action: String) {
            val intent = Intent(context, SplashDownLoadService::class.java)
            intent.putExtra(Constants.EXTRA_DOWNLOAD, action)
            context.startService(intent)
        }

        fun startDownload(context: Context, action: String) = start(context, action)
    }
}
