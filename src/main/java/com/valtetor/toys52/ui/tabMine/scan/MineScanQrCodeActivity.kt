/*
 * Scans QR codes through zbarview and, when a result contains album_<id>.html, opens that user's
 * info page and closes the scanner. initData registers this activity as the scan delegate and
 * wires the two flashlight buttons. onResume starts spotting, onStop stops the camera, and
 * onDestroy releases the view, so scanning runs only while the page is visible.
 */
package com.valtetor.toys52.ui.tabMine.scan

import android.os.Bundle
import android.util.Log
import android.view.View
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_qr_scan.*
import java.util.regex.Pattern

/**
 * ---------------------------------------------------------------------------------------
 * 文 件 名：MineScanQrCodeActivity
 * 包    名：com.valtetor.toys52.ui.tabMine.scan
 * 描    述：扫描二维码
 * ---------------------------------------------------------------------------------------
 */
class MineScanQrCodeActivity : BaseActivity(), View.OnClickListener, QRCodeView.Delegate {
    override fun getLayoutId(): Int = R.layout.activity_qr_scan

    override fun initData(savedInstanceState: Bundle?) {
        this.common_title_bar.setTitleText(getString(R.string.scan_qr))
        // The scanner has no right-button action, so that area is hidden.
        this.common_title_bar.setRightAreaVisible(false)
        this.common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@MineScanQrCodeActivity)
        }
        open_flashlight.setOnClickListener(this)
        close_flashlight.setOnClickListener(this)

        this.zbarview?.setDelegate(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, which brings the camera back after onStop turned it off.
        this.zbarview?.startSpotAndShowRect()
    }

    override fun onStop() {
        this.zbarview?.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        this.zbarview?.onDestroy()
        super.onDestroy()
    }

    override fun onScanQRCodeSuccess(result: String) {
        Log.i(pageName, "result:$result")
        // The scanned link carries the user id as album_<id>.html
        val p = Pattern.compile("album_(\\d+).html")
        // find() searches anywhere in the result, so a result ending in album_123.html gives group
        // 1 as "123".
        val m = p.matcher(result)
        // Each match opens a user page. If no match is found, nothing happens on this callback.
        while (m.find()) {
            // A digit run too long for Int is skipped.
            val userId = m.group(1).toIntOrNull() ?: continue
            DIntent.showUserInfoActivity(this, userId)
            AppActivityManager.getAppManager().finishActivity(this)
        }

    }

    /**
     * The page stays open after the toast, and no retry is made here.
     */
    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.showShortToast(getString(R.string.scan_qr_code_error))
    }

    override fun onClick(v: View) {
        // Only the two flashlight ids registered in initData are handled, and any other id is
        // ignored.
        when (v.id) {
            R.id.open_flashlight -> this.zbarview?.openFlashlight()
            R.id.close_flashlight -> this.zbarview?.closeFlashlight()
        }
    }
}
