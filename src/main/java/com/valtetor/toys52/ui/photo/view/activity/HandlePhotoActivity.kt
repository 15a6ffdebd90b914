/*
 * Lets the user edit photos already picked for a post. A horizontal strip lists
 * AlbumDataCenter.get().albumBeSelected, and selectPosition picks which image fills the large
 * preview and becomes the single entry passed to setAlbumWillBe. The filter screen and the crop
 * flow both start from that chosen image, and a crop result overwrites the imgUrl of the entry at
 * selectPosition. After a crop, a FilterHandleChangeBean is posted on RxBus, which this screen
 * also consumes to reset selectPosition and redraw. Both RxBus subscriptions are opened in
 * initViews and disposed in onDestroy.
 */
package com.valtetor.toys52.ui.photo.view.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.bean.local.FilterHandleChangeBean
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.CompressImageUtils
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.filterutils.TimeUtils
import com.valtetor.toys52.common.utils.layoutmanager.LinearLayoutManagerPlus
import com.valtetor.toys52.ui.base.view.activity.BaseAlbumActivity
import com.valtetor.toys52.ui.photo.view.adapter.HandlePhotoAdapter
import com.soundcloud.android.crop.Crop

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.io.Serializable
import java.util.Date

class HandlePhotoActivity : BaseAlbumActivity(), View.OnClickListener, HandlePhotoAdapter.ItemClick {
    /**
     * Set to true when a null or non-zero Int arrives on RxBus.
     */
    private var refreshPending = false
    /**
     * Set first in onDestroy, so both RxBus consumers return early once teardown has begun.
     */
    private var destroyed = false
    /**
     * Holds the item last tapped in the strip, and onItemClick hands it to setAlbumWillBe.
     */
    private var selectedAlbum: AlbumSelectData? = null
    private var adapter: HandlePhotoAdapter? = null
    private var filterDisposable: Disposable? = null
    private var positionDisposable: Disposable? = null
    /**
     * Read from the RELEASE_WHAT extra and forwarded unchanged to the screens this activity opens.
     */
    protected var releaseBean: ReleaseBean? = null

    override fun initViews() {
        val intent = intent
        if (intent != null) {
            // The nullable cast gives null when the extra is missing, but a Serializable of
            // another type would throw ClassCastException.
            releaseBean = intent.getSerializableExtra(Constants.IntentName.RELEASE_WHAT) as ReleaseBean?
        }
        registerActivity(this)

        this.adapter = HandlePhotoAdapter()
        val layoutManagerPlus = LinearLayoutManagerPlus(this)
        layoutManagerPlus.orientation = RecyclerView.HORIZONTAL
        recyclerView!!.layoutManager = layoutManagerPlus
        recyclerView!!.adapter = adapter
        adapter!!.albumDatas = AlbumDataCenter.get().albumBeSelected
        adapter!!.setItemClickListener(this)

        // selectPosition is static, so it can carry an index left over from an earlier screen.
        // With 3 selected images and a stored index of 3, it resets to 0.
        if (AlbumDataCenter.get().albumBeSelected.size <= selectPosition) {
            selectPosition = 0
        }

        findViewById<LinearLayout>(R.id.ll_filter).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_cut).setOnClickListener(this)
        rightSelectButton?.setOnClickListener(this)

        refreshPreview()

        subscribeFilterChange()
        subscribeRefreshEvents()
    }

    private fun refreshPreview() {
        // Repeats the clamp because the shared list can shrink between calls. With an empty list
        // the index becomes 0 and the load below is skipped.
        if (AlbumDataCenter.get().albumBeSelected.size <= selectPosition) {
            selectPosition = 0
        }
        if (AlbumDataCenter.get().albumBeSelected.size > 0) {
            GlideProxy()
                    .with(this)
                    .normalLoad(AlbumDataCenter.get().albumBeSelected[selectPosition].imgUrl)
                    ?.into(findViewById<ImageView>(R.id.iv_list_desc))
            // Only the previewed image becomes the will-be selection, and that selection is what
            // the filter check and startCrop read.
            AlbumDataCenter.get().setAlbumWillBe(AlbumSelectData(AlbumDataCenter.get().albumBeSelected[selectPosition].imgUrl, selectPosition))
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_filter -> {
                // The filter screen opens only when a will-be image exists. Otherwise the user
                // gets a short toast.
                if (AlbumDataCenter.get().albumWillBe.size > 0) {
                    DIntent.showFilterPhotoActivity(this)
                } else {
                    ToastUtil.showShortToast("需要选一张图片哦～")
                }
            }
            R.id.ll_cut -> {
                startCrop()
            }
            R.id.btn_right_select -> {
                val intent = Intent(this, PhotoPreReleaseActivity::class.java)
                if (releaseBean != null) {
                    intent.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean as Serializable?)
                }
                startActivity(intent)
            }
        }
    }

    override fun onItemClick(view: View, position: Int, isAddButtonDisplay: Boolean) {
        // A true flag means the tapped cell is the add button, so the photo selection screen opens
        // instead of changing the preview.
        if (isAddButtonDisplay) {
            val intent = Intent(this, SelectPhotoActivity::class.java)
            if (releaseBean != null) {
                intent.putExtra(Constants.IntentName.RELEASE_WHAT, releaseBean as Serializable?)
            }
            startActivity(intent)
        } else {
            // The position indexes albumBeSelected directly, so a position past its end throws
            // IndexOutOfBoundsException.
            selectedAlbum = AlbumSelectData(AlbumDataCenter.get().albumBeSelected.get(index = position).imgUrl, position)
            selectPosition = position
            TLog.e(pageName, "position : $position")
            GlideProxy()
                    .with(this)
                    .normalLoad(AlbumDataCenter.get().albumBeSelected[position].imgUrl)
                    ?.into(findViewById<ImageView>(R.id.iv_list_desc))
            AlbumDataCenter.get().setAlbumWillBe(selectedAlbum)
        }
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        TLog.e("onSaveInstanceStateSave", "handle --- onSaveInstanceState start")
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onResume() {
        // Re-reads the shared list and re-clamps selectPosition in case either changed while
        // another screen was in front.
        if (adapter != null) {
            adapter!!.albumDatas = AlbumDataCenter.get().albumBeSelected
            adapter!!.refreshData()
        }
        refreshPreview()
        super.onResume()
    }

    private fun subscribeFilterChange() {
        // The safe calls leave filterDisposable null when RxBus.get() or toObservable yields null,
        // and then no event is handled.
        filterDisposable = RxBus.get()?.toObservable(FilterHandleChangeBean::class.java)?.subscribe(object : Consumer<FilterHandleChangeBean> {
            @Throws(Exception::class)
            override fun accept(filterHandleChangeBean: FilterHandleChangeBean) {
                if (destroyed) {
                    return
                }

                adapter!!.albumDatas = AlbumDataCenter.get().albumBeSelected

                // The event's index is used as given, and refreshPreview clamps it to 0 if it
                // falls outside the list.
                selectPosition = filterHandleChangeBean.position
                refreshPreview()
            }
        })
    }

    private fun subscribeRefreshEvents() {
        positionDisposable = RxBus.get()?.toObservable(Int::class.java)?.subscribe(object : Consumer<Int> {
            @Throws(Exception::class)
            override fun accept(integer: Int?) {
                if (destroyed) {
                    return
                }
                // 0 closes the whole flow, anything else only marks a pending refresh
                if (integer == null || integer != 0) {
                    refreshPending = true
                } else {
                    // Only an exact 0 reaches finishAll.
                    finishAll()
                }
            }
        })
    }

    override fun onDestroy() {
        // Set before disposing, so an event delivered during teardown is ignored.
        destroyed = true
        if (filterDisposable != null && !filterDisposable!!.isDisposed) {
            filterDisposable!!.dispose()
        }
        if (positionDisposable != null && !positionDisposable!!.isDisposed) {
            positionDisposable!!.dispose()
        }
        super.onDestroy()
    }

    fun startCrop() {
        // The stamp has second precision, so two crops started in the same second share one output
        // name.
        val dateStr = TimeUtils.dtFormat(Date(), "yyyyMMddHHmmss")
        // outputPath is a companion field, so it survives this instance and is later replaced by
        // the path the crop returns.
        outputPath = "${Constants.APP_IMAGE}/$dateStr.png"
        // Creates the image folder before the crop writes into it. The call does nothing if the
        // folder already exists.
        File(Constants.APP_IMAGE).mkdirs()
        if (AlbumDataCenter.get().albumWillBe.size > 0) {
            val imgUrl = AlbumDataCenter.get().albumWillBe.get(0).imgUrl
            CompressImageUtils.get().readPictureDegree(imgUrl)
            val source = Uri.fromFile(File(imgUrl))
            val output = Uri.fromFile(File(outputPath))
            // The result returns through onActivityResult with Crop.REQUEST_CROP as the request
            // code.
            Crop.of(source, output).start(this@HandlePhotoActivity)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        TLog.e(pageName, "Data : " + data)
        // A cancelled crop or a null Intent leaves the list and preview untouched.
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            val output = Crop.getOutput(data)

            // The not-null assertion throws if the result Intent carries no output Uri.
            TLog.e(pageName, "output : " + output!!)
            outputPath = output.path
            // Replaces the image at selectPosition, which is the one that was previewed when the
            // crop started.
            AlbumDataCenter.get().albumBeSelected.get(selectPosition).imgUrl = outputPath
            adapter!!.albumDatas = AlbumDataCenter.get().albumBeSelected
            refreshPreview()
            // This post also reaches this activity's own subscriber, which re-runs refreshPreview
            // with the same index.
            RxBus.get()?.post(FilterHandleChangeBean(selectPosition))
            refreshGalleryImages()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_handle_photo
    }

    companion object {
        /**
         * These live in the companion object, so they are shared by every instance of this screen
         * and outlive a single activity.
         */
        private var selectPosition: Int = 0
        private var outputPath: String? = null
        private const val DEFAULT_SIZE = 20
    }
}
