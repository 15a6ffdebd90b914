/*
 * Lets the user create a group or edit an existing one by choosing a logo and a banner image, a
 * title, a description and a join setting, then submitting them through GroupCreatePresenter. A
 * picked image goes through several steps: camera permission, then the camera-or-gallery dialog,
 * then onActivityResult sends the source to a crop screen. The crop result comes back to
 * onActivityResult, which previews it and passes its path to compressAndUpload. UploadPresenter
 * uploads it and onUploadSuccess stores the returned URL. The avatarMode flag is set before the
 * dialog opens and is read at every later step to decide whether the image is the logo or the
 * banner. When a group id arrives in the intent, the detail is loaded and showGroupDetail fills
 * every field.
 */
package com.valtetor.toys52.ui.tabGroup.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.CameraCropBean
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.BitmapUtils
import com.valtetor.toys52.common.utils.CompressImageUtils
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UploadContract
import com.valtetor.toys52.ui.common.model.UploadModel
import com.valtetor.toys52.ui.common.presenter.UploadPresenter
import com.valtetor.toys52.ui.tabGroup.contract.GroupCreateContract
import com.valtetor.toys52.ui.tabGroup.model.GroupCreateModel
import com.valtetor.toys52.ui.tabGroup.presenter.GroupCreatePresenter
import com.valtetor.toys52.ui.widgets.dialogfragment.GroupCreateJoinDlgFragment
import com.valtetor.toys52.ui.widgets.dialogfragment.GroupCreateTakePhotoDlgFragment
import kotlinx.android.synthetic.main.activity_create_community.*
import java.io.IOException

class GroupCreateActivity : BaseActivity(), View.OnClickListener, UploadContract.IView,
    GroupCreateContract.IView {

    private var anchorView: View? = null

    /**
     * Join setting sent on submit: 0 is shown as open to join and 1 as not open. It starts at 0,
     * which matches the "open join" label set in create mode.
     */
    private var openFlag = 0
    /**
     * Remote URLs from a finished upload or from the loaded group detail. Submitting is refused
     * until both are non-null.
     */
    private var bannerUrl: String? = null
    private var logoUrl: String? = null
    /**
     * Zero means create mode, and any other value means edit mode. It is passed unchanged to
     * createOrModifyGroup, so the presenter receives 0 when creating.
     */
    private var groupId: Int = 0

    /**
     * Set when the camera is launched. It is read back as the crop source when the REQUEST_CAMERA
     * result arrives, because the camera result is not taken from the returned intent.
     */
    private var cameraUri: Uri? = null
    private var presenter: GroupCreatePresenter? = null
    private var uploadPresenter: UploadPresenter? = null

    // true: the picked image becomes the logo, false: the banner
    private var avatarMode = true


    override fun getLayoutId() = R.layout.activity_create_community

    override fun initData(savedInstanceState: Bundle?) {


        // A missing extra yields 0, which selects create mode below.
        groupId = intent.getIntExtra(Constants.IntentName.GROUP_ID, 0)
        presenter = GroupCreatePresenter(this, GroupCreateModel())
        uploadPresenter = UploadPresenter(this, UploadModel())


        iv_change_cover.setOnClickListener(this)
        rl_avatar.setOnClickListener(this)
        rl_title.setOnClickListener(this)
        rl_desc.setOnClickListener(this)
        rl_join.setOnClickListener(this)


        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener {
            AppActivityManager.getAppManager().finishActivity(this@GroupCreateActivity)
        })

        // Checks run in order: non-blank title, then join flag, then both image URLs. The first
        // failing check shows a toast and stops, so nothing is sent until all three pass.
        common_title_bar.setOnRightBtnClickListener(View.OnClickListener {
            val title = tv_title.text.toString()

            if (TextUtils.isEmpty(title.trim())) {
                ToastUtil.showShortToast(getString(R.string.title_must))
                return@OnClickListener
            }

            if (openFlag == -1) {
                ToastUtil.showShortToast(getString(R.string.open_flag_must))
                return@OnClickListener
            }

            if (logoUrl == null || bannerUrl == null) {
                ToastUtil.showShortToast(getString(R.string.background_must))
                return@OnClickListener
            }

            // The title is read again without trimming, so surrounding spaces are sent as
            // displayed. A title made only of spaces is rejected above.
            presenter?.createOrModifyGroup(groupId, bannerUrl!!, logoUrl!!,
                tv_title.text.toString(), tv_desc.text.toString(), openFlag)
        })

        // Edit mode only changes the labels and requests the detail here. The fields themselves
        // are filled asynchronously in showGroupDetail.
        if (groupId != 0) {
            common_title_bar.setTitleText(getString(R.string.edit_community))
            common_title_bar.setRightText(getString(R.string.confirm))
            banner_reminder.visibility = View.GONE
            presenter?.loadGroupDetail(groupId)
        } else {
            common_title_bar.setTitleText(getString(R.string.create_community))
            common_title_bar.setRightText(getString(R.string.create))
            tv_join.text = getString(R.string.open_join)
        }

    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.iv_change_cover -> {
                // avatarMode changes only after permission is granted, so a denied request leaves
                // the previous mode in place.
                PermissionPageUtils.requestCameraPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {
                        avatarMode = false
                        showImageSourceDialog()
                    }
                })
            }

            R.id.rl_avatar -> {
                PermissionPageUtils.requestCameraPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {
                        avatarMode = true
                        showImageSourceDialog()
                    }
                })
            }

            R.id.rl_title -> {
                // The current text is handed to the editor as its starting value. The edited text
                // returns through onActivityResult.
                DIntent.showGroupTitleEditActivityForResult(this, tv_title.text.toString())
            }

            R.id.rl_desc -> {
                DIntent.showGroupEditActivityForResult(this, tv_desc.text.toString())
            }

            R.id.rl_join -> {
                showJoinDialog()
            }

            else -> {
            }
        }
    }

    /**
     * When bean.item is null, the title and description are set to null, both URLs become null and
     * groupId becomes 0. The image checks on submit will then fail until new images are uploaded.
     */
    override fun showGroupDetail(bean: CommunityDetailResponseBean) {
        GlideProxy().with(this).load(bean.item?.logo)?.into(civ_pic)
        GlideProxy().with(this).load(bean.item?.banner)?.into(iv_change_cover)

        tv_title.text = bean.item?.name
        tv_desc.text = bean.item?.describe


        logoUrl = bean.item?.logo
        bannerUrl = bean.item?.banner
        groupId = bean.item?.id ?: 0

        // Any flag other than 0, including a missing item, is treated as not open (1).
        if (bean.item?.flag == 0) {
            tv_join.text = getString(R.string.open_join)
            openFlag = 0
        } else {
            tv_join.text = getString(R.string.not_open_join)
            openFlag = 1
        }


    }

    override fun showCreateSuccess() {
        ToastUtil.showShortToast(getString(R.string.create_group_success))
        AppActivityManager.getAppManager().finishActivity(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, so fields keep their previous values. The title
        // and description editors answer with COMMUNITY_DESC_RESULT_CODE rather than RESULT_OK.
        if (resultCode == Activity.RESULT_OK || resultCode == Constants.ResultCode.COMMUNITY_DESC_RESULT_CODE) {
            try {
                // Both sources end in the same crop request. Only the source URI differs: the
                // gallery URI comes from the returned intent, and the camera URI is the one saved
                // when the photo was taken.
                if (requestCode == Constants.RequestCode.REQUEST_SELECT_PIC
                    || requestCode == Constants.RequestCode.REQUEST_CAMERA) {
                    var croppingUri: Uri? = null
                    if (requestCode == Constants.RequestCode.REQUEST_SELECT_PIC) {
                        // If the gallery returns no intent, this throws. The catch below logs the
                        // exception and nothing further happens.
                        croppingUri = data!!.data
                    } else if (requestCode == Constants.RequestCode.REQUEST_CAMERA) {
                        croppingUri = cameraUri
                    }

                    if (avatarMode) {
                        val cropUri = Uri.parse(
                            "file://" + Constants.createAvatarPath("toys")
                        )

                        // The logo gets a square crop written to the "toys" path. The crop-result
                        // branch rebuilds that same path to read the output.
                        val cameraCropBean = CameraCropBean.genCommonSquareCameraCropBean(false, croppingUri, cropUri)
                        DIntent.showCameraCropActivity(
                            this, cameraCropBean,
                            Constants.RequestCode.REQUEST_CAMERA_CROP
                        )
                    } else {
                        val cropUri = Uri.parse(
                            "file://" + Constants.createAvatarPath("community_background")
                        )
                        // The banner gets a rectangular crop written to the "community_background"
                        // path.
                        val cameraCropBean = CameraCropBean.genCommonRectCameraCropBean(false, croppingUri, cropUri)
                        DIntent.showCameraCropActivity(this, cameraCropBean, Constants.RequestCode.REQUEST_CAMERA_CROP)
                    }
                } else if (requestCode == Constants.RequestCode.REQUEST_CAMERA_CROP) {
                    // Preview and upload both read the crop's output file, whichever source it cut.
                    val croppedUri = Uri.parse("file://" + Constants.createAvatarPath(if (avatarMode) "toys" else "community_background"))
                    // The preview is loaded from a compressed copy of the cropped file. The use
                    // block closes the input stream after compression.
                    GlideProxy().with(this)
                        .load(contentResolver.openInputStream(croppedUri).use { CompressImageUtils.get().compressImageTotalPercent(it) })
                        ?.into(if (avatarMode) civ_pic else iv_change_cover)

                    // Uploading starts from the cropped file as well. The URL fields change only
                    // once onUploadSuccess runs.
                    compressAndUpload(BitmapUtils.getMediaStoreImgAbsPath(this, croppedUri))
                } else if (requestCode == Constants.RequestCode.REQUEST_COMMUNITY_TITLE) {
                    // A missing extra clears the title to an empty string instead of leaving it
                    // unchanged.
                    tv_title.text = data?.getStringExtra(Constants.IntentName.COMMUNITY_TITLE) ?: ""
                } else if (requestCode == Constants.ResultCode.COMMUNITY_DESC_RESULT_CODE) {
                    tv_desc?.text = data?.getStringExtra(Constants.IntentName.COMMUNITY_DESC) ?: ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * avatarMode still holds the value set when the picker opened, so the URL goes to the same
     * field that was previewed. Hiding the reminder happens only after a banner upload, not after
     * a logo upload.
     */
    override fun onUploadSuccess(responseBean: UploadAlbumResponseBean) {
        if (avatarMode) {
            logoUrl = responseBean.url
            GlideProxy().with(this).load(logoUrl)?.into(civ_pic)
        } else {
            bannerUrl = responseBean.url
            GlideProxy().with(this).load(bannerUrl)?.into(iv_change_cover)
            banner_reminder.visibility = View.GONE
        }
    }

    @Throws(IOException::class)
    fun compressAndUpload(path: String?) {
        // The work runs only inside the grant callback. If permission is denied, neither
        // compression nor upload happens and no toast is shown.
        PermissionPageUtils.requestCameraAndStoragePermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
            override fun onGetPermissionSuccess() {
                if (!TextUtils.isEmpty(path)) {
                    // The image is compressed again before upload. An empty result path shows the
                    // failure toast instead of calling the presenter.
                    val compressedFilePath = CompressImageUtils.get().compressImage(path!!).filePath
                    if (TextUtils.isEmpty(compressedFilePath)) {
                        ToastUtil.showShortToast(getString(R.string.compressed_img_failed))
                    } else {
                        uploadPresenter?.uploadImage(compressedFilePath!!, 0)
                    }
                } else {
                    ToastUtil.showShortToast(getString(R.string.get_file_path_failed))
                }
            }
        })
    }

    /**
     * Both choices leave the activity for another screen. The result comes back to
     * onActivityResult as REQUEST_CAMERA or REQUEST_SELECT_PIC.
     */
    private fun showImageSourceDialog() {
        GroupCreateTakePhotoDlgFragment()
            .withClickListener(object : GroupCreateTakePhotoDlgFragment.OnTakePhotoDlgViewClickListener {
                override fun onTakePhoto() {
                    // The photo is written to a path named from the current time, so each shot
                    // gets a new file. The returned URI is kept for the camera result.
                    cameraUri = SystemUtils.takePhoto(
                        this@GroupCreateActivity,
                        Constants.getCurMillsImgPath(Constants.APP_IMAGE)
                    )
                }

                override fun onSelectPhoto() {
                    DIntent.showMediaStoreSelectImgActivity(this@GroupCreateActivity)
                }
            }).showInActivity(this)
    }

    /**
     * Each choice sets the label and openFlag together, so the text shown always matches the value
     * submitted.
     */
    private fun showJoinDialog() {
        GroupCreateJoinDlgFragment()
            .withClickListener(object : GroupCreateJoinDlgFragment.OnJoinDlgViewClickListener {
                override fun onNotOpenJoin() {
                    tv_join.text = getString(R.string.not_open_join)
                    openFlag = 1
                }

                override fun onOpenJoin() {
                    tv_join.text = getString(R.string.open_join)
                    openFlag = 0
                }

            }).showInActivity(this)
    }
}
