/*
 * Shows the signed-in user's avatar, nickname and a QR code built from their realQrCodeUrl, and
 * lets them share or save that card. The title bar's left button closes the page, and its right
 * button fills a QR-code ShareBean from the same user info and passes it to ShareUtils with this
 * activity as both callbacks. ShareUtils then calls back onShareComplete, or calls
 * onShareSavePictureClick, which renders ll_user_qrcode into a bitmap and saves it to the gallery
 * inside an Observable, with a toast for success or failure. The disposable field ties that save
 * work to the activity's lifetime.
 */
package com.valtetor.toys52.ui.tabMine.scan

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ShareType
import com.valtetor.toys52.bean.responsebean.ShareBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.QRcodeUtils
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.filterutils.ImageUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.TUMShareAgent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_qr_code.*

/**
 * ---------------------------------------------------------------------------------------
 * 文 件 名：MineQrCodeActivity
 * 包    名：com.valtetor.toys52.ui.tabMine.scan
 * 描    述：我的二维码
 * ---------------------------------------------------------------------------------------
 */
class MineQrCodeActivity : BaseActivity(), ShareListener, TUMShareAgent.TUMShareCallBack {

    // Holds only the latest save subscription so onDestroy can dispose it; a second save tap
    // disposes the earlier one and replaces the reference.
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_qr_code

    override fun initData(savedInstanceState: Bundle?) {
        this.common_title_bar.setTitleText(getString(R.string.my_qr_code))
        this.common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        }
        this.common_title_bar.setOnRightBtnClickListener {
            val userInfo = DataCenter.getInstance().getUserInfo()
            val bean = ShareBean()
            bean.type = ShareType.TYPE_QRCODE.type
            // Missing user info or fields fall back to empty strings, so the bean never holds
            // null, and the nickname fills both username and remark.
            bean.imgHref = userInfo?.user_image ?: ""
            bean.targetHref = userInfo?.url ?: ""
            bean.username = userInfo?.user_nick ?: ""
            bean.title = resources.getString(R.string.share_content_qr_code)
            bean.remark = userInfo?.user_nick ?: ""
            // The activity is passed twice because it implements both ShareListener and
            // TUMShareCallBack.
            ShareUtils.share(this, bean, this, this)
        }
        val bean = DataCenter.getInstance().getUserInfo()
        // With no user info, the avatar load receives null and the name view gets null text.
        GlideProxy().with(this)?.load(bean?.user_image)?.into(this.civ_image)
        this.tv_user_name?.text = bean?.user_nick
        // The view size is only known after layout, so the code is drawn in a posted task
        this.iv_qr_code.post {
            // With no user or no QR URL, the code image stays empty.
            if (bean == null || bean.realQrCodeUrl == null){
                return@post
            }
            // The code is sized to the view's measured pixels, so a 600×600 view gives 600f by
            // 600f.
            val drawable = QRcodeUtils.createCode(this, bean.realQrCodeUrl!!, this.iv_qr_code.width.toFloat(), this.iv_qr_code.height.toFloat())
            if (drawable != null) {
                GlideProxy().with(this)?.load(drawable)?.into(this.iv_qr_code)
            }
        }

    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(getString(R.string.share_success_simple))
    }

    override fun onShareSavePictureClick(v: View) {
        this.disposable?.dispose()
        this.disposable = Observable.create(ObservableOnSubscribe<Any> {
            // The bitmap copies the layout's current on-screen size and content. A zero width or
            // height makes createBitmap throw, which Observable.create routes to the error
            // consumer and its save-failed toast.
            val bmp = Bitmap.createBitmap(this.ll_user_qrcode.width, this.ll_user_qrcode.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            this.ll_user_qrcode.draw(canvas)
            ImageUtils.saveImageToGallery(applicationContext, bmp)
            // The emitted 0 is only a signal, because the success consumer ignores its value.
            it.onNext(0)
            it.onComplete()
        }).compose(RxHttpReponseCompat.transformer<Any>()).subscribe(Consumer {
            ToastUtil.showShortToast(getString(R.string.save_success))
        }, Consumer<Throwable> {
            ToastUtil.showShortToast(getString(R.string.save_failed))
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops an unfinished save from reaching its toast consumers after the page
        // is gone.
        this.disposable?.dispose()
    }
}
