/*
 * Lets the user pick photos from the device's albums, or take a new one with the camera, and then
 * passes the selection on to HandlePhotoActivity or back to the caller as a result. onResume loads
 * the album list through GetAlbumOContentsHelper2 and stores it in AlbumDataCenter. It then shows
 * one album in a three-column grid, and the album popup later reads the same list to switch
 * albums. Selection changes come back through onItemsSelected and toggle the title-bar buttons.
 * The chosen items live in AlbumDataCenter.albumBeSelected, which is shared with the next screen,
 * and onDestroy calls selectDataClear on it. The camera path keeps the new file's name and path in
 * fields between takePhoto and onActivityResult.
 */
package com.valtetor.toys52.ui.photo.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageButton
import android.widget.PopupWindow

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumData
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.common.utils.AbAppUtil
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.CompressImageUtils
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GetAlbumOContentsHelper2
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.decoration.DividerGridItemDecoration
import com.valtetor.toys52.common.utils.filterutils.TimeUtils
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.ui.base.view.activity.BaseAlbumActivity
import com.valtetor.toys52.ui.photo.view.adapter.Album0PopAdapter
import com.valtetor.toys52.ui.photo.view.adapter.SelectPhotoAdapter

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_select_photo.*

import java.io.File
import java.io.FileNotFoundException
import java.util.Collections
import java.util.Date

/**
 * @desc   :  发布选择图片
 */
class SelectPhotoActivity : BaseAlbumActivity(), View.OnClickListener, PopupWindow.OnDismissListener, SelectPhotoAdapter.ItemClick {

    /**
     * Created in initViews; onResume does nothing while it is still null.
     */
    private var photoAdapter: SelectPhotoAdapter? = null
    /**
     * When true, the adapter runs in select mode, confirming returns a result instead of opening
     * HandlePhotoActivity, and the title back button skips the pre-release redirect.
     */
    private var fromUserFeedback = false
    private var albumPopAdapter: Album0PopAdapter? = null
    /**
     * Rebuilt on each showAlbumPopup call; picking an album dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    private var disposable: Disposable? = null

    /**
     * Set by takePhoto and read in onActivityResult; if it is empty there, only an error toast is
     * shown.
     */
    private var photoPath: String? = null
    /**
     * When true, leaving this screen first starts PhotoPreReleaseActivity, carrying releaseBean if
     * present.
     */
    private var preComeFlag = false

    /**
     * Request code for the camera intent; onActivityResult ignores results carrying any other
     * code.
     */
    protected var requestCode = 1

    protected var releaseBean: ReleaseBean? = null

    var compressImageUtils:CompressImageUtils? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_select_photo
    }

    override fun onDismiss() {

    }

    /**
     * The RELEASE_WHAT extra is cast to ReleaseBean and then handed unchanged to whichever screen
     * opens next.
     */
    override fun initViews() {
        this.compressImageUtils = CompressImageUtils.get()
        val intent = intent
        if (intent != null) {
            preComeFlag = intent.getBooleanExtra(Constants.PRE_COME, false)
            releaseBean = intent.getSerializableExtra(Constants.IntentName.RELEASE_WHAT) as ReleaseBean?
        }
        // The empty view stays hidden until an album load reports no albums.
        ll_empty!!.visibility = View.GONE
        tv_empty_message!!.text = resources.getString(R.string.user_empty)

        registerActivity(this)

        photoAdapter = SelectPhotoAdapter()
        fromUserFeedback = intent.getBooleanExtra(Constants.FROM_USER_FEEDBACK, false)
        photoAdapter!!.isSelectMode = fromUserFeedback
        recycler_view.layoutManager = GridLayoutManager(this@SelectPhotoActivity, 3)
        recycler_view.addItemDecoration(DividerGridItemDecoration(this))
        recycler_view.adapter = photoAdapter
        val itemAnimator = recycler_view.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.setSupportsChangeAnimations(true)
        }
        // Registering this activity is what routes selection changes to onItemsSelected.
        photoAdapter!!.setItemClickListener(this)
        getTitleSpace()?.setOnClickListener(this)
        getRightButton()?.setOnClickListener(this)
        getRightSelectButton()?.setOnClickListener(this)
        ib_camera.setOnClickListener(this)
    }

    /**
     * Dispatches on view id for the title bar, the album title and the camera button.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ib_left -> {
                // The title back button redirects only outside the feedback flow; the hardware
                // back key in onKeyDown checks preComeFlag alone.
                if (preComeFlag && !fromUserFeedback) {
                    val intent2 = Intent(this@SelectPhotoActivity, PhotoPreReleaseActivity::class.java)
                    if (releaseBean != null) {
                        intent2.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean!!)
                    }
                    startActivity(intent2)
                }
                AppActivityManager.getAppManager().finishActivity(this@SelectPhotoActivity)
            }
            R.id.ll_title_space -> {
                TLog.e(pageName, "ll_title_space click")
                showAlbumPopup()
            }
            // This button is visible only while nothing is selected (see showSelectButton), so
            // tapping it just prompts the user to pick something.
            R.id.btn_right -> {
                ToastUtil.showShortToast(getString(R.string.album_unselect))
            }
            R.id.btn_right_select -> {
                // The next screen receives the selection through AlbumDataCenter, not through the
                // intent.
                AlbumDataCenter.get().albumBeSelected = photoAdapter!!.selectedDatas

                val intent1 = Intent(this@SelectPhotoActivity, HandlePhotoActivity::class.java)
                if (releaseBean != null) {
                    intent1.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean!!)
                }
                if (!fromUserFeedback) {
                    startActivity(intent1)
                } else {
                    // No data intent is set, so in the feedback flow the selection reaches the
                    // caller only through AlbumDataCenter.
                    setResult(Constants.RequestCode.REQUEST_START_SELECT_PHOTO)
                    AppActivityManager.getAppManager().finishActivity(this)
                }
            }
            R.id.ib_camera -> run {
                // The camera opens only after the permission callback reports success.
                PermissionPageUtils.requestCameraPermission(this, object : PermissionPageUtils.OnPermissionSuccessListener {
                    override fun onGetPermissionSuccess() {
                        takePhoto()
                    }
                })
            }
            else -> {
            }
        }
    }

    /**
     * Builds the album-list popup under the show_view anchor and fills it from AlbumDataCenter.
     */
    private fun showAlbumPopup() {
        val loc = IntArray(2)
        val showView = findViewById<View>(R.id.show_view)
        showView.getLocationOnScreen(loc)
        val inflaterLayoutView = layoutInflater.inflate(R.layout
                .select_photo_list_pop, null)
        val recyclerView = inflaterLayoutView.findViewById<RecyclerView>(R.id.album_recyclerview)
        albumPopAdapter = Album0PopAdapter()
        albumPopAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // The index i refers to albumDatas, which is assigned at the end of showAlbumPopup
            // before the user can tap a row.
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                popupWindow!!.dismiss()
                showAlbum(albumDatas!![i])
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = albumPopAdapter
        val dm = AbAppUtil.getDisplayMetrics(this)
        val w = dm.widthPixels
        // Height runs from the anchor's top edge to the bottom of the screen; for example, a 1920
        // px screen with the anchor at y=300 gives 1620.
        val h = dm.heightPixels - loc[1]
        TLog.e(pageName, "width :$w: height :$h")
        popupWindow = PopupWindow(inflaterLayoutView, w, h, true)
        popupWindow!!.setBackgroundDrawable(resources.getDrawable(R.drawable
                .pop_home_selector))
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.update()
        popupWindow!!.setOnDismissListener(this)
        val anchorView = findViewById<View>(R.id.show_view)
        popupWindow!!.showAsDropDown(anchorView)
        // The album list is read again each time the popup opens; this field is not reassigned
        // anywhere else in this class.
        albumDatas = AlbumDataCenter.get().albumDatas
        albumPopAdapter!!.setNewData(albumDatas)
    }

    private var albumDatas: List<AlbumData>? = null


    /**
     * 显示相册
     * @param item
     */
    private fun showAlbum(item: AlbumData?) {
        // An album without a bucket name is treated like a missing one: the title is cleared and
        // the grid shows an empty list.
        if(item != null&&item.bucketName != null){
            getTitleText()!!.text = item.bucketName
            val imageItems = item.imageList
            val bucketName = item.bucketName
            photoAdapter!!.setData(imageItems, bucketName)
        }
        else{
            getTitleText()!!.text = ""
            photoAdapter!!.setData(ArrayList(), "")
        }
    }

    override fun onItemsSelected(selectDatasList: List<AlbumSelectData>) {
        for (data in selectDatasList) {
            TLog.d(pageName, "data : $data")
        }
        updateSelectState(selectDatasList)
    }

    /**
     * With no selection the plain right button is shown; otherwise the count badge and confirm
     * button appear, so 3 selected items display "3".
     */
    private fun updateSelectState(selectItems: List<AlbumSelectData>) {
        if (selectItems.size == 0) {
            showSelectButton()
        } else {
            showSelectedCount(selectItems.size)
        }
    }

    private fun showSelectedCount(count: Int) {
        getPhotoNumText()?.visibility = View.VISIBLE
        getPhotoNumText()?.text = count.toString() + ""
        getRightSelectButton()?.visibility = View.VISIBLE
        getRightButton()?.visibility = View.GONE
    }

    private fun showSelectButton() {
        getPhotoNumText()?.visibility = View.GONE
        getRightSelectButton()?.visibility = View.GONE
        getRightButton()?.visibility = View.VISIBLE
    }

    override fun setupBackButton() {
        findViewById<ImageButton>(R.id.ib_left)?.setOnClickListener(this)
    }

    /**
     * The album reload reports through a callback, while the selection reload and the button
     * update below run directly after getAlbumStart is called.
     */
    override fun onResume() {
        if (photoAdapter != null) {
            GetAlbumOContentsHelper2.getAlbumOContentsInstance().init(this).getAlbumStart(
                    object : GetAlbumOContentsHelper2.GetAlbumStatus {
                @Override
                override fun onGetAlbumSuccessed(mListOfAlbumItems: List<AlbumData>?) {
                // A null or empty album list swaps the grid for the empty view and clears the
                // title.
                if (mListOfAlbumItems == null || mListOfAlbumItems.size == 0) {
                    ll_empty!!.visibility = View.VISIBLE
                    recycler_view!!.visibility = View.GONE
                    getTitleText()!!.text = ""
                } else {
                    ll_empty!!.visibility = View.GONE
                    recycler_view!!.visibility = View.VISIBLE
                }

                // The title's album name survives if some album carries that same name; no
                // matching album, or an empty title, makes the code fall back to the largest
                // album.
                var defaultName: String? = getTitleText()!!.text.toString()
                // The title holds the album shown last time, so that album stays selected across
                // resumes if it still exists.
                if (mListOfAlbumItems!!.none { TextUtils.equals(defaultName, it.bucketName) }) {
                    defaultName = null
                }
                // an empty album list has no largest album to show
                val allAlbum = if (mListOfAlbumItems.isEmpty())
                            null
                        else if (TextUtils.isEmpty(defaultName))
                            getLargestAlbum(mListOfAlbumItems)
                        else
                            findAlbumByName(mListOfAlbumItems, defaultName)

                //再刷新
                AlbumDataCenter.get().albumDatasClear()
                // The stored list also backs the popup, so the popup reflects the latest reload.
                AlbumDataCenter.get().albumDatas = mListOfAlbumItems
                showAlbum(allAlbum)
            }
        })
            photoAdapter!!.reloadSelectedDatas()
            val selectDatasList = AlbumDataCenter.get().albumBeSelected
            updateSelectState(selectDatasList)
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Clears the shared selection, so it does not survive this screen being destroyed.
        AlbumDataCenter.get().selectDataClear()
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        super.onDestroy()
    }

    private var photoName:String? = null

    /**
     * Names the file with the pattern yyyyMMddHHmmss plus ".png" under Constants.APP_IMAGE, and
     * keeps name and path in fields for onActivityResult.
     */
    fun takePhoto() {
        photoName = TimeUtils.dtFormat(Date(), "yyyyMMddHHmmss")
        photoPath = Constants.APP_IMAGE + "/" + photoName + ".png"
        val file = File(photoPath)
        // The directory must exist before the camera app writes to the output path.
        File(Constants.APP_IMAGE).mkdirs()
        val takePictureIntent = Intent()
        var uri: Uri?
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, Constants.TOYS_PROVIDER, file)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        takePictureIntent.action = MediaStore.ACTION_IMAGE_CAPTURE
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(takePictureIntent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        TLog.e(pageName, "SelectPhoto data : ------------ $data")
        // this.requestCode is needed because the parameter shadows the field.
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK) {
            return
        }
        if (!TextUtils.isEmpty(photoPath)) {
            try {
                // Copies the captured file into MediaStore so that the album query can find it; a
                // missing file throws FileNotFoundException, which is only logged.
                MediaStore.Images.Media.insertImage(contentResolver, photoPath,
                        photoName, null)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            refreshGalleryImages()
            //先取出照片

            GetAlbumOContentsHelper2.getAlbumOContentsInstance().init(this).getAlbumStart(
                    object : GetAlbumOContentsHelper2.GetAlbumStatus {
                override fun onGetAlbumSuccessed(items: List<AlbumData>?) {
                    if (items == null || items.size == 0) {
                        ll_empty!!.visibility = View.VISIBLE
                        tv_empty_message!!.text = resources.getString(R.string.user_empty)
                    } else {
                        ll_empty!!.visibility = View.GONE
                        //再刷新
                        AlbumDataCenter.get().albumDatasClear()
                        AlbumDataCenter.get().albumDatas = items
                        val item = getLargestAlbum(AlbumDataCenter.get().albumDatas)
                        // The new photo joins the selection with the next sequence number; with 2
                        // already selected it gets 3.
                        val selectData = AlbumSelectData(photoPath, AlbumDataCenter.get().albumBeSelected.size + 1)
                        AlbumDataCenter.get().addAlbumSelected(selectData)
                        val selectDatasList = AlbumDataCenter.get().albumBeSelected
                        updateSelectState(selectDatasList)
                        showAlbum(item)
                    }
                }
            })

            val angle = compressImageUtils?.readPictureDegree(photoPath!!)
            TLog.v(pageName, "readPictureDegree : $angle")

            // HandlePhotoActivity starts immediately, without waiting for the album callback
            // above, and regardless of fromUserFeedback.
            val intent1 = Intent(this@SelectPhotoActivity, HandlePhotoActivity::class.java)
            if (releaseBean != null) {
                intent1.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean!!)
            }
            startActivity(intent1)
        } else {
            ToastUtil.showShortToast("未知错误")
        }
    }
    /**
     * Sorts the given list in place by ascending image count and returns the last item; sizes [5,
     * 12, 3] become [3, 5, 12] and the 12-image album is returned. The stable sort leaves tied
     * albums in their original order, so the last of them wins. The caller's list, which is also
     * AlbumDataCenter's, stays reordered. An empty list throws, so both callers check for
     * emptiness first.
     */
    fun getLargestAlbum(bucketDatas: List<AlbumData>?): AlbumData {
        Collections.sort(bucketDatas) { f1, f2 -> f1.imageList.size - f2.imageList.size }
        return bucketDatas!![bucketDatas.size - 1]
    }

    /**
     * Returns the first album whose name equals bucketName (null-safe ==), or null if none does.
     */
    fun findAlbumByName(bucketDatas: List<AlbumData>?, bucketName: String?): AlbumData? {
        for (item in bucketDatas!!) {
            if (item.bucketName == bucketName) return item
        }
        return null
    }

    /**
     * Handles only the back key's ACTION_DOWN and consumes it, so the default back handling never
     * runs; other keys go to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (preComeFlag) {
                val intent2 = Intent(this@SelectPhotoActivity, PhotoPreReleaseActivity::class.java)
                if (releaseBean != null) {
                    intent2.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean!!)
                }
                startActivity(intent2)
            }
            AppActivityManager.getAppManager().finishActivity(this@SelectPhotoActivity)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
