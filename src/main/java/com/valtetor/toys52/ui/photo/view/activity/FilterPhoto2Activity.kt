/*
 * Shows the first photo queued in the album data center, lets the user pick a local filter for a
 * GPU image view, and saves the filtered result. Glide loads the image, the drawable is rendered
 * into sourceBitmap, and only then is the filter list built. The right button captures the view,
 * or uses sourceBitmap if capture is interrupted, and writes a JPEG on an Rx pipeline. On success,
 * the saved path replaces the image URL of the selected album entry at selectPosition, an RxBus
 * event is posted, the gallery refreshes and the activity finishes.
 */
package com.valtetor.toys52.ui.photo.view.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ListAdapter

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.FilterEffectBean
import com.valtetor.toys52.bean.local.FilterHandleChangeBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.EffectService
import com.valtetor.toys52.common.utils.GPUImageFilterTools
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.filterutils.ImageUtils
import com.valtetor.toys52.common.utils.filterutils.TimeUtils
import com.valtetor.toys52.ui.base.view.activity.BaseAlbumActivity
import com.valtetor.toys52.ui.photo.view.adapter.FilterAdapter

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import it.sephiroth.android.library.widget.AdapterView

import java.util.Date

import kotlinx.android.synthetic.main.activity_album_filter.*

class FilterPhoto2Activity : BaseAlbumActivity() {

    // Taken from the first queued item's poisition field and used on save to index albumBeSelected
    // and tag the posted event; stays 0 when the queue is empty.
    private var selectPosition : Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_album_filter
    }

    override fun initViews() {
        registerActivity(this)
        val dataCenter = AlbumDataCenter.get()
        val list = dataCenter.albumWillBe
        // With an empty queue nothing loads, so the view stays blank and no filter list is built.
        if (list.size > 0) {
            val imgUrl = list[0].imgUrl
            selectPosition = list[0].poisition

            TLog.e(pageName, "FilterPhoto2Activity initView4Album selectPosition : $selectPosition")

            GlideProxy().with(this).load(imgUrl)?.into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // drawableToBitmap later resets the bounds to the intrinsic size before
                    // drawing, so the bitmap takes the drawable's intrinsic dimensions.
                    resource.setBounds(0, 0, giv_list_desc!!.getWidth() - giv_list_desc!!.getPaddingLeft() - giv_list_desc!!.getPaddingRight(), giv_list_desc!!.getHeight() - giv_list_desc!!.getPaddingTop() - giv_list_desc!!.getPaddingBottom())
                    sourceBitmap = drawableToBitmap(resource)
                    giv_list_desc!!.setImage(sourceBitmap)
                    // The list is built only after the image arrives, so the adapter receives a
                    // real bitmap rather than null.
                    buildFilterList(sourceBitmap)
                }
            })
        }

        val rightBtn = getRightSelectButton()
        if (rightBtn != null) {
            rightBtn!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    captureFilteredBitmap()
                }
            })
        }
    }

    // Null until the Glide callback runs; captureFilteredBitmap falls back to it when capture is
    // interrupted.
    private var sourceBitmap : Bitmap? = null

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        val w = drawable.getIntrinsicWidth()
        val h = drawable.getIntrinsicHeight()

        // Translucent drawables keep alpha with 4 bytes per pixel, while opaque ones use RGB_565
        // at 2 bytes, so a 1000x800 opaque image takes 1.6 MB instead of 3.2 MB.
        val config = if (drawable.getOpacity() != PixelFormat.OPAQUE)
            Bitmap.Config.ARGB_8888
        else
            Bitmap.Config.RGB_565

        // Drawables without an intrinsic size report -1, and createBitmap throws for a
        // non-positive width or height.
        val bitmap = Bitmap.createBitmap(w, h, config)

        //如果想要让Bitmap拥有通过Canvas操作绘制的内容就只能将drawable绘制到Canvas上
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, w, h)
        drawable.draw(canvas)

        return bitmap
    }

    private fun buildFilterList(sourcePicture: Bitmap?) {
        val inst = EffectService.getInst()
        val localFilters = inst.localFilters
        val filterAdapter = FilterAdapter(this, localFilters, sourcePicture)
        list_tools!!.setAdapter(filterAdapter as ListAdapter)
        // Row 0 starts checked and scrolled into view.
        list_tools!!.setItemChecked(0, true)
        list_tools!!.setSelection(0)
        list_tools!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Tapping the already selected row does nothing, so the same filter is not
                // rebuilt.
                if (filterAdapter!!.getSelectedIndex() != position) {
                    filterAdapter!!.setSelectedIndex(position)
                    // Adapter rows and localFilters share positions, so the tapped index selects
                    // the filter type directly.
                    val filter = GPUImageFilterTools.createFilterForType(this@FilterPhoto2Activity, (localFilters[position] as FilterEffectBean).type)
                    giv_list_desc!!.setFilter(filter)
                    GPUImageFilterTools.FilterAdjuster(filter).canAdjust()
                }
            }
        })
    }

    fun captureFilteredBitmap() {
        // The output is sized to the view rather than the source image, and the null source rect
        // scales the whole capture to fill it.
        val newBitmap = Bitmap.createBitmap(giv_list_desc!!.getWidth(), giv_list_desc!!.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        val src = RectF(0f, 0f, giv_list_desc!!.getWidth().toFloat(), giv_list_desc!!.getHeight().toFloat())

        try {
            canvas.drawBitmap(giv_list_desc!!.capture(), null, src, null)
        } catch (ex: InterruptedException) {
            // On interruption the unfiltered source is saved instead, and a null sourceBitmap
            // throws here.
            canvas.drawBitmap(sourceBitmap!!, null, src, null)
            ex.printStackTrace()
        }

        saveBitmap(newBitmap)
    }

    private fun saveBitmap(newBitmap: Bitmap) {
        TLog.e(pageName, "save newBitmap start : " + newBitmap)

        Observable.create(object : ObservableOnSubscribe<String> {
            override fun subscribe(emitter: ObservableEmitter<String>) {
                // Names are second-precision timestamps, so two saves within one second produce
                // the same path.
                val time = TimeUtils.dtFormat(Date(), "yyyyMMddHHmmss")
                // 保存截取的图
                val saveFile = ImageUtils.saveToFile(Constants.APP_IMAGE
                        + "/" + time + ".jpeg", false, newBitmap)
                // Only onNext is emitted; an exception thrown inside subscribe is routed to
                // onError by Observable.create.
                emitter.onNext(saveFile)
            }
        }).compose(RxHttpReponseCompat.transformer(this))
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(url: String) {
                    TLog.e(pageName, "save successed path :" + url)
                    // 刷新图库数据
                    val dataCenter = AlbumDataCenter.get()
                    val list = dataCenter.albumBeSelected
                    // The index comes from the queued item, so an index beyond albumBeSelected
                    // throws here.
                    list[selectPosition].setImgUrl(url)

                    val rxBus = RxBus.getInstance()
                    // The event carries the changed index so listeners can reload that entry.
                    rxBus?.post(FilterHandleChangeBean(selectPosition))

                    refreshGalleryImages()
                    // Finishing only after a successful save keeps the screen open when saving
                    // fails.
                    finish()
                }

                override fun onError(e: Throwable) {
                    // The toast reports that saving the image failed, and the screen stays open.
                    ToastUtil.showShortToast("图片保存失败")
                }

                override fun onComplete() {

                }
            })

    }
}
