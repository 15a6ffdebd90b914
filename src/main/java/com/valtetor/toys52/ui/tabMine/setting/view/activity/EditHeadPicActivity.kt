/*
 * Lets the user replace their avatar with a new photo or a gallery image, then crops, shows,
 * uploads and saves it. Each button first asks for the camera or storage permission and only then
 * starts the capture or the picker. onActivityResult sends either result to a square crop that
 * always writes to one fixed avatar file. The crop result shows that file and hands its path to
 * UploadPresenter. onUploadSuccess passes the uploaded URL to EditUserHeadPicPresenter, whose
 * showUpdatedHeadPic callback shows a toast and returns the new image to the caller.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.CameraCropBean
import com.valtetor.toys52.bean.responsebean.EditUserHeadPicResponseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.BitmapUtils
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UploadContract
import com.valtetor.toys52.ui.common.model.UploadModel
import com.valtetor.toys52.ui.common.presenter.UploadPresenter
import com.valtetor.toys52.ui.tabMine.setting.contract.EditHeadPicContract
import com.valtetor.toys52.ui.tabMine.setting.model.EditHeadPicModel
import com.valtetor.toys52.ui.tabMine.setting.presenter.EditUserHeadPicPresenter
import java.io.FileNotFoundException

class EditHeadPicActivity : BaseActivity(), View.OnClickListener, UploadContract.IView,
    EditHeadPicContract.IView {
    /**
     * Both presenters stay null until initData creates them, so callbacks use safe calls.
     */
    private var editHeadPicPresenter: EditUserHeadPicPresenter? = null
    private var uploadPresenter: UploadPresenter? = null
    /**
     * Set when the camera is launched and read back when its REQUEST_CAMERA result arrives, since
     * that result carries no data.
     */
    private var cameraUri: Uri? = null

    override fun initData(bundle: Bundle?) {
        //APIimpl
        editHeadPicPresenter = EditUserHeadPicPresenter(this, EditHeadPicModel())
        uploadPresenter = UploadPresenter(this, UploadModel())
        //imgview
        GlideProxy().with(this)
            ?.load(DataCenter.getInstance().userInfo?.user_image)
            ?.into(findViewById<ImageView>(R.id.iv_head))
        //btn
        findViewById<Button>(R.id.bt_take_photo).setOnClickListener(this)
        findViewById<Button>(R.id.bt_select_photo).setOnClickListener(this)
        findViewById<Button>(R.id.bt_cancel).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_head_setting
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_take_photo -> PermissionPageUtils.requestCameraPermission(
                this@EditHeadPicActivity,
                object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {
                        // The name adds the current time in milliseconds, so each capture gets its
                        // own file: APP_IMAGE, then the millis, then .png.
                        cameraUri = SystemUtils.takePhoto(this@EditHeadPicActivity, Constants.APP_IMAGE + System.currentTimeMillis() + ".png")
                    }
                })
            R.id.bt_select_photo -> PermissionPageUtils.requestStoragePermisson(this,
                object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {
                        DIntent.showMediaStoreSelectImgActivity(this@EditHeadPicActivity)
                    }
                })
            R.id.bt_cancel -> AppActivityManager.getAppManager().finishActivity(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result is dropped; so is one with no data, but for the camera, which writes
        // to cameraUri and answers without data.
        if (resultCode != RESULT_OK || data == null && requestCode != Constants.RequestCode.REQUEST_CAMERA) {
            return
        }
        try {
            // Every crop targets this same avatar file, so each new crop overwrites the one
            // before.
            val fileUri = Uri.parse(
                "file://"
                        + Constants.createAvatarPath(Constants.TOYS_HEAD_AVATAR_FILE_NAME))
            if (requestCode == Constants.RequestCode.REQUEST_SELECT_PIC) {
                //从相册选择
                val imgUri = data?.data
                // A picker result without a Uri is dropped without starting a crop.
                imgUri?.let {
                    DIntent.showCameraCropActivity(
                        this@EditHeadPicActivity,
                        CameraCropBean.genCommonSquareCameraCropBean(true, imgUri, fileUri),
                        Constants.RequestCode.REQUEST_CAMERA_CROP
                    )
                }
            } else if (requestCode == Constants.RequestCode.REQUEST_CAMERA) {
                //拍照
                cameraUri?.let {
                    // If no camera launch in this instance set cameraUri, the result is ignored.
                    DIntent.showCameraCropActivity(
                        this@EditHeadPicActivity,
                        CameraCropBean.genCommonSquareCameraCropBean(true, it, fileUri),
                        Constants.RequestCode.REQUEST_CAMERA_CROP
                    )
                }
            } else if (requestCode == Constants.RequestCode.REQUEST_CAMERA_CROP) {
                // The cropped file is decoded and shown at once, before any upload; use closes the
                // stream afterwards.
                GlideProxy().with(this)
                    ?.load(contentResolver.openInputStream(fileUri).use { BitmapFactory.decodeStream(it) })
                    ?.into(findViewById<ImageView>(R.id.iv_head))
                // A null path means nothing is uploaded, though the preview above has already
                // changed.
                val localPicPath = BitmapUtils.getMediaStoreImgAbsPath(this@EditHeadPicActivity, fileUri)
                localPicPath?.let { uploadPresenter?.uploadImage(it, 0) }
            }
        } catch (e: FileNotFoundException) {
            // A missing crop file is only logged, and both the preview and the upload are skipped.
            e.printStackTrace()
        }
    }

    override fun onUploadSuccess(responseBean: UploadAlbumResponseBean) {
        // A response without a URL ends the flow here, so the profile image is not updated.
        val img = responseBean.url ?: return
        editHeadPicPresenter?.updateUserImage(img)
    }

    override fun showUpdatedHeadPic(responseBean: EditUserHeadPicResponseBean) {
        ToastUtil.showShortToast(getString(R.string.pic_upload_success))
        // The new image is handed back to the screen that opened this one.
        DIntent.setResultEditHeadPicActivity(this, responseBean.user_image)
    }
}
