/*
 * Lets the user publish the currently selected photos with a caption to a chosen topic, community,
 * collection or brand. initViews reads an optional ReleaseBean from the intent, fills the
 * destination rows and shows the shared selection from AlbumDataCenter in a three-column grid.
 * Pressing the publish button asks for storage permission, checks that the user is verified and
 * that there is content, then compresses every image and uploads each one through the presenter.
 * Each upload response is collected in uploadedList. When the count reaches the number of selected
 * images, the file names are ordered, joined and sent with the caption and destination ids to
 * publishAlbum. A successful publish clears the shared selection, closes the flow and posts an
 * RxBus event.
 */
package com.valtetor.toys52.ui.photo.view.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.bean.local.lubancompress.TImage
import com.valtetor.toys52.bean.local.rxbus.RxBusUploadPicBean
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.AbAppUtil
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.InputMethodUtils
import com.valtetor.toys52.common.utils.TFileUtils
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.TakePhotoUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.decoration.DividerGridItemDecoration
import com.valtetor.toys52.common.utils.imgcompress.CompressImage
import com.valtetor.toys52.common.utils.imgcompress.CompressImageImpl
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.view.activity.SelectAlbumListActivity
import com.valtetor.toys52.ui.base.view.activity.BaseAlbumActivity
import com.valtetor.toys52.ui.photo.contract.PreReleaseContract
import com.valtetor.toys52.ui.photo.model.PreReleaseModel
import com.valtetor.toys52.ui.photo.presenter.PreReleasePresenter
import com.valtetor.toys52.ui.photo.view.adapter.PreReleaseAdapter
import com.valtetor.toys52.ui.tabGroup.view.activity.GroupSelectActivity
import com.valtetor.toys52.ui.widgets.EditTextEmoji
import com.valtetor.toys52.ui.widgets.EmojiLayout
import com.valtetor.toys52.ui.widgets.SmoothCheckBox
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import java.io.IOException
import java.util.Collections

/**
 * Serves as the presenter's view: upload, publish and error callbacks arrive through the
 * PreReleaseContract.IView overrides, and the activity also watches the caption text and handles
 * its own clicks.
 */
class PhotoPreReleaseActivity : BaseAlbumActivity(), TextWatcher,
        View.OnClickListener, PreReleaseContract.IView {

    /**
     * Holds a copy of the selection plus one trailing empty AlbumSelectData that renders as the
     * add tile.
     */
    private var adapter: PreReleaseAdapter? = null
    //选中的相册数据
    private var selectedAlbums: List<AlbumSelectData>? = null
    //主题
    private var themeName: String? = null
    //社群
    private var communityName: String? = null
    //名字
    private var collectionName: String? = null
    //发布什么相关数据
    protected var releaseBean: ReleaseBean? = null
    //id
    private var groupId = 0
    /**
     * Only ever set from a ReleaseBean whose modelTag is BRAND, in publishUploaded; otherwise 0 is
     * sent.
     */
    private var brandId = 0
    //专辑id
    private var collectionId = 0

    /**
     * The collection shown in the collection row; it is filled from the intent in initViews or
     * from SelectAlbumListActivity, and it is null when no collection is chosen.
     */
    protected var collectionData: AlbumResponseBean? = null

    protected var presenter: PreReleasePresenter? = null

    var inputMethodManager: InputMethodManager? = null

    /**
     * Toggled by tapping rl_release_what; when false, publishUploaded ignores releaseBean's id for
     * collection, community and brand.
     */
    protected var releaseWhatSelected=true
    //请求标志
    protected var collectionRequestCode = 1
    protected var communityRequestCode = 2

    /**
     * Upload responses gathered during one publish attempt; it is cleared at the start of each
     * attempt, after success and on load errors, so its size can be compared with the selection
     * size.
     */
    protected var uploadedList: ArrayList<UploadAlbumResponseBean> = ArrayList()

   override fun initViews() {
        val intent = intent
        val cbCheck = findViewById<SmoothCheckBox>(R.id.cb_check)
        cbCheck.isChecked = true
        if (intent != null) {
            // The intent extra may be absent, so the cast is nullable and every branch below
            // tolerates a null releaseBean.
            releaseBean = intent.getSerializableExtra(Constants.IntentName.RELEASE_WHAT) as ReleaseBean?
            if (releaseBean != null) {
                // Each destination type fills a different row; only a theme reveals rl_theme, and
                // the theme and collection cases reset the community row to its "not selected"
                // text.
                if (releaseBean!!.modelTag == Constants.STATUS.THEME) {
                    themeName = releaseBean!!.modelName
                    findViewById<TextView>(R.id.tv_community_name).text = getString(R.string.not_select_community)
                    findViewById<TextView>(R.id.tv_release_theme).text = themeName
                    findViewById<RelativeLayout>(R.id.rl_theme).visibility = View.VISIBLE
                } else if (releaseBean!!.modelTag == Constants.STATUS.COMMUNITY) {
                    communityName = releaseBean!!.modelName
                    findViewById<TextView>(R.id.tv_community_name).text = communityName
                } else if (releaseBean!!.modelTag == Constants.STATUS.COLLECTION_T) {
                    collectionName = releaseBean!!.modelName
                    findViewById<TextView>(R.id.tv_collection_name).text = collectionName
                    findViewById<TextView>(R.id.tv_community_name).text = getString(R.string.not_select_community)
                }
            } else {
                findViewById<TextView>(R.id.tv_community_name).text = getString(R.string.not_select_community)
            }
        }
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        registerActivity(this)
        focusInput()
       val rlReleaseWhat=findViewById<RelativeLayout>(R.id.rl_release_what)
       rlReleaseWhat.isSelected=releaseWhatSelected
        val collection = resources.getString(R.string.collection)
        // The "publish to" banner is shown unless there is no releaseBean or its modelTag equals
        // the localized collection string. In that case the bean instead seeds collectionData.
        if (releaseBean != null && !TextUtils.equals(collection, releaseBean!!.modelTag)) {
            val whatBuilder = StringBuilder()
            // Builds HTML of the form prefix, coloured model name, then the model tag, and renders
            // it with Html.fromHtml so the name shows in the accent colour.
            whatBuilder.append("发布至<font color='")
                    .append(resources.getColor(R.color.icon_orange))
                    .append("'> ")
                    .append(releaseBean!!.modelName)
                    .append(" </font> ")
                    .append(releaseBean!!.modelTag)
                    .append("")
            val what = Html.fromHtml(whatBuilder.toString())
            findViewById<TextView>(R.id.tv_what).text = what
        } else {
            findViewById<RelativeLayout>(R.id.rl_release_what).visibility = View.GONE
            if (releaseBean != null) {
                if (collectionData == null) {
                    collectionData = AlbumResponseBean()
                }
                // Copies the bean's images, id and name into collectionData so the collection row
                // shows it like one picked from the list.
                collectionData!!.images = releaseBean!!.images
                collectionData!!.collection_id = releaseBean!!.modelId
                collectionData!!.collection_title = releaseBean!!.modelName
                refreshCollectionView()
                // Clearing releaseBean here stops publishUploaded from applying its id again and
                // prevents a theme id from being taken from it.
                releaseBean = null
            }
        }

        //初始化数据
        selectedAlbums = AlbumDataCenter.get().albumBeSelected
        presenter = PreReleasePresenter(this, PreReleaseModel())
        // Starts the character counter at 0 before any text is typed.
        findViewById<TextView>(R.id.tv_limit).text = String.format(Constants.PRE_LIMIT, 0)

        adapter = PreReleaseAdapter()

        val recyclerView = findViewById<SwipeMenuRecyclerView>(R.id.pre_recycle)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        val list = ArrayList<AlbumSelectData>()
        list.addAll(AlbumDataCenter.get().albumBeSelected)
        // This extra empty item becomes the add tile at the end of the grid.
        list.add(AlbumSelectData())
        adapter?.setNewData(list)
        findViewById<SwipeMenuRecyclerView>(R.id.pre_recycle).adapter = adapter
        findViewById<SwipeMenuRecyclerView>(R.id.pre_recycle).addItemDecoration(DividerGridItemDecoration(this))
        val mEdInput = findViewById<EditTextEmoji>(R.id.ed_input)
        mEdInput.addTextChangedListener(this)

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.rl_pre_add -> {//添加按钮
                        // The add tile returns to photo selection and closes this screen, so the
                        // grid is rebuilt from AlbumDataCenter when it is reopened.
                        DIntent.showSelectPhotoActivity(this@PhotoPreReleaseActivity, null, true)
                        AppActivityManager.getAppManager().finishActivity(this@PhotoPreReleaseActivity)
                    }
                    R.id.iv_item ->
                        //移除数据
                        adapter!!.removeItem(position)
                }
            }
        })

        // With no preset collection, the collection row shows its "not selected" text and hides
        // the thumbnail.
        if (collectionData == null) {
            findViewById<TextView>(R.id.tv_collection_name).text = resources.getString(R.string.n_select_collection)
            findViewById<ImageView>(R.id.iv_collection_pic).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_community_pic).visibility = View.GONE
        val emojiLayout = findViewById<EmojiLayout>(R.id.emojiLayout)
        // Links the emoji panel to the caption field so that picked emoji are inserted into it.
        emojiLayout.editTextSmile = findViewById<EditTextEmoji>(R.id.ed_input)
       // Registers this activity as the click handler for all seven interactive views; onClick
       // dispatches them by id.
       fun eventRefresh(){
           findViewById<RelativeLayout>(R.id.rl_collection).setOnClickListener(this)
           findViewById<ImageView>(R.id.iv_expression).setOnClickListener(this)
           findViewById<ImageView>(R.id.iv_input).setOnClickListener(this)
           findViewById<RelativeLayout>(R.id.rl_community).setOnClickListener(this)
           findViewById<LinearLayout>(R.id.ll_ed_enable).setOnClickListener(this)
           rightSelectButton?.setOnClickListener(this)
           findViewById<RelativeLayout>(R.id.rl_release_what).setOnClickListener(this)
       }
        eventRefresh()
    }

    override fun getLayoutId(): Int
        = R.layout.activity_pre_release

    override fun onClick(v: View) {
        when (v.id) {
            // Publishing starts only from the permission success callback, so nothing is
            // compressed or uploaded without storage access.
            R.id.btn_right_select -> PermissionPageUtils.requestStoragePermisson(this, object : PermissionPageUtils.OnPermissionSuccessListener {
                override fun onGetPermissionSuccess() {
                    checkAndPublish()
                }
            })
            R.id.iv_expression -> {//点击了表情图标
                val emoji = findViewById<EmojiLayout>(R.id.emojiLayout)
                // The soft-input mode switches to PAN while the emoji panel is open and back to
                // RESIZE when it closes, and the two icons swap so only one is visible.
                if (emoji.visibility == View.VISIBLE) {//隐藏表情选择框
                    findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.GONE
                    InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {//弹出表情选择框
                    findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.VISIBLE
                    InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                }
                findViewById<ImageView>(R.id.iv_input).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_expression).visibility = View.GONE
            }
            R.id.iv_input -> {//点击了输入图标
                findViewById<EmojiLayout>(R.id.emojiLayout).visibility = View.GONE
                InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                // Brings the keyboard back for the caption field after the emoji panel is hidden.
                inputMethodManager?.showSoftInput(findViewById<EditTextEmoji>(R.id.ed_input), 0)
                findViewById<ImageView>(R.id.iv_input).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_expression).visibility = View.VISIBLE
                inputMethodManager?.showSoftInput(findViewById<EditTextEmoji>(R.id.ed_input), 0)
            }
            R.id.ll_ed_enable -> {
                val mEdInput = findViewById<EditTextEmoji>(R.id.ed_input)
                AbAppUtil.showSoftInput(mEdInput)
            }
            R.id.rl_collection ->//选择相册
                startActivityForResult(Intent(this, SelectAlbumListActivity::class.java), collectionRequestCode)

            R.id.rl_community ->//选择社群
                startActivityForResult(Intent(this, GroupSelectActivity::class.java), communityRequestCode)
            R.id.rl_release_what->
            {
                // Flips the selected state of the banner; that state controls how publishUploaded
                // uses releaseBean.
                releaseWhatSelected=!releaseWhatSelected
                val rlReleaseWhat = findViewById<RelativeLayout>(R.id.rl_release_what)
                rlReleaseWhat.isSelected=releaseWhatSelected
            }
        }
    }

    /**
     * 点击发布
     */
    private fun checkAndPublish() {
        // Starts each attempt with an empty response list so that responses from earlier attempts
        // are not counted.
        uploadedList.clear()
        //校验是否认证用户
        val userInfo = DataCenter.getInstance().userInfo
        // A missing user or an unverified user gets a reminder toast, and nothing is compressed.
        if (userInfo==null||!userInfo.isVerified) {
            ToastUtil.showShortToast(getString(R.string.verified_reminder))
            return
        }

        //检测是否有内容
        val mEdInput=findViewById<EditTextEmoji>(R.id.ed_input)
        // Trimming every character up to a space means a caption made only of whitespace or
        // control characters counts as empty.
        val trimExpression = mEdInput.text.toString().trim { it <= ' ' }
        // Both a caption and at least one selected image are required before anything is
        // compressed.
        if (TextUtils.isEmpty(trimExpression) || selectedAlbums!!.size <= 0) {
            ToastUtil.showShortToast(resources.getString(R.string.empty_content))
            hideLoading()
            return
        }

        try {
            //开启压缩
            showLoading()
            compressAndUpload()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * 压缩图片并且上传
     */
    private fun compressAndUpload() {
        val tImageList = ArrayList<TImage>()
        // Wraps each selected image's imgUrl in a TImage, keeping the selection order.
        selectedAlbums?.let { tImageList.addAll(0, it.map { TImage.of(it.imgUrl, null) }) }

        val compressImage = CompressImageImpl.of(this, TakePhotoUtils.getCompressConfig(), tImageList, object : CompressImage.CompressListener {
            override fun onCompressSuccess(images: ArrayList<TImage>) {
                updateReminderMessage(getString(R.string.compressed_img_success_to_upload))

                // Sends one upload per compressed image together with its position in the
                // compressed list; the responses come back through showUploadResult.
                for (index in images.indices) {
                    presenter?.uploadAlbum(images[index].compressPath, index)
                }
            }

            override fun onCompressFailed(list: ArrayList<TImage>?, error: String?) {
                // If compression fails, no upload is started and loading is dismissed.
                hideLoading()
                ToastUtil.showShortToast(getString(R.string.compressed_img_failed))
            }
        })
        compressImage.compress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == collectionRequestCode) {//相册请求码
            when (resultCode) {
                // Result code 1 means the collection was cleared, and result code 2 carries the
                // chosen AlbumResponseBean under DATA_ENTITY; any other code leaves the collection
                // unchanged.
                1 ->//清空相册
                {
                    collectionData = null
                    findViewById<TextView>(R.id.tv_collection_name).text = resources.getString(R.string.n_select_collection)
                    findViewById<ImageView>(R.id.iv_collection_pic).visibility = View.GONE
                }
                2 -> if (data != null) {//选择相册
                    val albumResponseBean = data.getSerializableExtra(Constants.IntentName.DATA_ENTITY) as AlbumResponseBean
                    if (albumResponseBean != null) {
                        collectionData=albumResponseBean
                        refreshCollectionView()
                    }
                }
                else -> {
                }
            }
        } else if (requestCode == communityRequestCode && data != null) {//社群请求码
            // A group id of 0, which is the default when the extra is missing, is treated as no
            // community and restores the placeholder text.
            groupId = data.getIntExtra(Constants.IntentName.GROUP_ID, 0)
            if (groupId != 0) {
                val communityName = data.getStringExtra(Constants.COMMUNITY_TITELS)
                findViewById<TextView>(R.id.tv_community_name).text = communityName
            } else {
                findViewById<TextView>(R.id.tv_community_name).text = getString(R.string.not_select_community)
            }
        }
    }

    /**
     * 刷新相册选择框,使相册选择框显示相册数据信息
     */
    private fun refreshCollectionView() {
        // Callers must set collectionData first, because the lines below dereference it with !!.
        findViewById<ImageView>(R.id.iv_collection_pic).visibility = View.VISIBLE


        findViewById<TextView>(R.id.tv_collection_name).text = collectionData!!.collection_title
        //显示图片
        val images = collectionData!!.images
        //检查图片集UrlList是否有数据
        if (images?.size?:0 > 0) {
            //显示相册第一张图片
            GlideProxy().with(this).normalLoad(images!![0])?.into(findViewById<ImageView>(R.id.iv_collection_pic))
        } else {
            GlideProxy().with(this).load(R.mipmap.icon_like_mine)?.into(findViewById<ImageView>(R.id.iv_collection_pic))
        }
    }

    /**
     * Called once for each uploaded image. Publishing happens only on the response that brings
     * uploadedList's size equal to the selection size; for example, with 3 images the first two
     * only log and the third triggers publishUploaded.
     */
    override fun showUploadResult(model: UploadAlbumResponseBean) {
        try {
            //添加到图片列表
            uploadedList.add(model)

            val willSize = selectedAlbums!!.size
            //检测是否上传完毕
            if (uploadedList.size == willSize) {
                hideLoading()
                publishUploaded(uploadedList)
            } else {
                TLog.d(pageName, "onUploadAlbumSuccess uploadedSuccessImgList.size=" + uploadedList
                        .size + "  willSize=" + willSize)
            }

            //删除压缩图片
            TFileUtils.delete(model.compressedPath)
        } catch (e: Exception) {
            // Any exception here is only printed, so a failure to publish leaves loading as it is
            // until another callback or onResume hides it.
            e.printStackTrace()
        }

    }

    /**
     * 发布上传成功的图片
     * @param uploadedList  上传图片成功的列表
     */
    private fun publishUploaded(uploadedList: ArrayList<UploadAlbumResponseBean>) {
        //排序
        Collections.sort(uploadedList) { responseBean, rhs -> responseBean.upload_sort - rhs.upload_sort }
        val nameBuilder = StringBuilder()
        for (responseBean in uploadedList) {
            nameBuilder.append("," + responseBean.filename)
        }
        // Drops the leading comma; for example, ",a.jpg,b.jpg" becomes "a.jpg,b.jpg".
        // checkAndPublish never starts with an empty selection, so the string always has a leading
        // comma to drop here.
        val uploadUrl = nameBuilder.toString().substring(1, nameBuilder.toString().length)

        // The id picked from the collection row is applied first; a releaseBean with collection
        // tag, while the banner is selected, then overrides it.
        if (collectionData != null)
            collectionId = collectionData!!.collection_id

        if (releaseBean != null&&releaseWhatSelected) {
            val releaseTitle = releaseBean!!.modelTag
            if (TextUtils.equals(releaseTitle, Constants.STATUS.THEME))
            {
                releaseBean!!.modelId
            }
            else {
                if (TextUtils.equals(releaseTitle, Constants.STATUS.COLLECTION_T))
                    collectionId = releaseBean!!.modelId

                // Community and brand ids from releaseBean replace any group id chosen through
                // GroupSelectActivity, provided the banner is selected.
                if (TextUtils.equals(releaseTitle, Constants.STATUS.COMMUNITY))
                    groupId = releaseBean!!.modelId

                if (TextUtils.equals(releaseTitle, Constants.STATUS.BRAND))
                    brandId = releaseBean!!.modelId
            }
        }
        // themeId stays 0 unless releaseBean is a topic's and cb_check is checked. cb_check starts
        // checked in initViews.
        var themeId=0
        // This check ignores releaseWhatSelected; only the cb_check state decides the theme id.
        if (releaseBean != null && TextUtils.equals(releaseBean!!.modelTag, Constants.STATUS.THEME)) {
           val cbCheck= findViewById<SmoothCheckBox>(R.id.cb_check)
            if(cbCheck.isChecked) {
                themeId = releaseBean!!.modelId
            }
        }
        //发布内容去前后空格
        val mEdInput=findViewById<EditTextEmoji>(R.id.ed_input)
        // The caption is read again at publish time, so edits made while uploading are included.
        val trimExpression = mEdInput.text.toString().trim { it <= ' ' }
        // All four ids are sent; any destination that was not set stays 0.
        presenter?.publishAlbum(uploadUrl, trimExpression, themeId, collectionId, brandId, groupId)
    }

    override fun afterTextChanged(s: Editable) {
        // measure is called with EXACTLY as both width and height specs each time the text
        // changes.
        findViewById<RelativeLayout>(R.id.ch_layout).measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY)
        // Text past PRE_LIMIT_TOTAL is cut off. Deleting from the Editable triggers
        // afterTextChanged again, and on that second pass the length is within the limit, so the
        // call does not repeat further.
        if (s.length > Constants.PRE_LIMIT_TOTAL) {
            s.delete(Constants.PRE_LIMIT_TOTAL, s.length)
        }
        // The counter always shows the length after truncation, so it never goes above
        // PRE_LIMIT_TOTAL.
        findViewById<TextView>(R.id.tv_limit).text = String.format(Constants.PRE_LIMIT, s.length)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Only dismisses loading; the success work is done in onPublishSuccess.
     */
    override fun showPublishResult(model: BaseBeanNoData) {
        hideLoading()
    }

    override fun showErrorMessage(msg: String) {
        // Server errors and thrown errors both show the same upload-failure toast.
        ToastUtil.showShortToast(resources.getString(R.string.upload_fail))
        hideLoading()
    }

    override fun showThrowable(throwable: Throwable) {
        ToastUtil.showShortToast(resources.getString(R.string.upload_fail))
        hideLoading()
    }


    override fun onPublishSuccess() {
        // Clears both the collected responses and the shared selection, then closes the activities
        // through finishAll.
        uploadedList.clear()
        AlbumDataCenter.get().selectDataClear()
        finishAll()
        ToastUtil.showShortToast(getString(R.string.publish_success))
        val rxBus = RxBus.getInstance()
        if (rxBus != null) {
            // Posts RxBusUploadPicBean with communityUploadId to subscribers; nothing is posted if
            // RxBus.getInstance() returns null.
            rxBus.post(RxBusUploadPicBean(RxBusUploadPicBean.communityUploadId))
        }
    }

    override fun onLoadError(msg: String) {
        super.onLoadError(msg)
        // Emptying the list lets a later attempt count responses from zero.
        uploadedList.clear()
    }
    override fun showFailure(throwable: Throwable) {
        hideLoading()
    }

    override val isFinishAllOnBack: Boolean
        get() = AlbumDataCenter.get().albumBeSelected.size == 0

    override fun onResume() {
        super.onResume()
        // Hiding loading on every resume dismisses any indicator left showing when the screen was
        // left, for example after the permission dialog or a picker activity.
        hideLoading()
    }
    /**
     * 监听返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back closes the four activities of the photo flow, including this one, and consumes the
        // key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            val finishActivityList = java.util.ArrayList<Class<*>>()
            finishActivityList.add(FilterPhoto2Activity::class.java)
            finishActivityList.add(HandlePhotoActivity::class.java)
            finishActivityList.add(PhotoPreReleaseActivity::class.java)
            finishActivityList.add(SelectPhotoActivity::class.java)
            AppActivityManager.getAppManager().finishRemoveAllActivitys(finishActivityList)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 使编辑器获取焦点
     */
    private fun focusInput() {
        // Makes the caption field focusable by touch and gives it focus when the screen opens.
        findViewById<EditTextEmoji>(R.id.ed_input).isFocusable=true
        findViewById<EditTextEmoji>(R.id.ed_input).isFocusableInTouchMode = true
        findViewById<EditTextEmoji>(R.id.ed_input).requestFocus()
    }
}
