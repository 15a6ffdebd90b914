/*
 * Shows a list of image URLs full-screen in a swipeable pager, starting at a given index, with a
 * "current/total" counter and a bottom popup that saves the shown image to the gallery. initData
 * reads the URLs and start index from the intent and hands a copy of the list to the inner pager
 * adapter. The adapter builds a zoomable PhotoView per page, loads it with Glide while a reminder
 * dialog is up, and reports the shown page through updatePosition, so position is the state shared
 * by the counter and the save action. Opening the popup dims the window to 0.6 alpha, and every
 * close path sets it back to 1.
 */
package com.valtetor.toys52.ui.gallery

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.github.chrisbanes.photoview.PhotoView
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.filterutils.ImageUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.HackyViewPager
import com.valtetor.toys52.ui.widgets.ReminderDialog

class ImageGalleryActivity : BaseActivity(), View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Replaced by the intent's "imgUrl" list in initData; the adapter keeps its own copy, so later
     * changes to this field don't reach the pages.
     */
    var imgUrls: ArrayList<String> = ArrayList()
    /**
     * Starts from the intent's "position" (default 0), then follows setPrimaryItem.
     */
    var position: Int = 0
    /**消息弹窗*/
    private var popupWindow: PopupWindow? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_view_pager
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        imgUrls = intent.getStringArrayListExtra("imgUrl")
        position = intent.getIntExtra("position", 0)
        val mViewPager = findViewById<HackyViewPager>(com.dfgdf.fgfdds.R.id.view_pager)
        mViewPager.offscreenPageLimit = 0
        val pagerAdapter = SamplePagerAdapter(this)
        pagerAdapter.setImageUrls(imgUrls)
        mViewPager.adapter = pagerAdapter
        // Set after the adapter is attached so the pager can jump to the start page; for example,
        // position 2 of 5 URLs gives the counter "3/5".
        mViewPager.currentItem = position
        val tvOrder = findCachedView(R.id.tv_order) as TextView?
        tvOrder!!.text = "${(position + 1)}/${imgUrls.size}"
        val ivMore = findCachedView(R.id.iv_more) as ImageView
        ivMore.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.dfgdf.fgfdds.R.id.iv_more -> {
                showSavePopup()
            }
            else -> {
            }
        }
    }

    private fun showSavePopup() {
        var contentView = View.inflate(
            applicationContext,
            R.layout.popwindow_alert_confirm, null
        )
        // Rebuilt on each tap, replacing any earlier instance in the field; the true argument
        // makes it focusable so back presses and outside taps reach it.
        popupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        popupWindow !!.setBackgroundDrawable(resources.getDrawable(R.drawable.pop_home_selector))
        contentView.measure(0, 0)
        popupWindow !!.isFocusable = true
        popupWindow !!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
        //点外部消失
        popupWindow !!.isOutsideTouchable = true
        popupWindow !!.update()
        YoYo.with(Techniques.BounceInUp).duration(500).playOn(popupWindow !!.contentView)
        popupWindow !!.setOnDismissListener(this)
        // Dims the whole activity window while the popup is open.
        setWindowAlpha(0.6f)
        val btnCommit = contentView.findViewById<Button>(R.id.btn_confirm)
        btnCommit.text = getString(R.string.save_pic)
        val btnCancel = contentView.findViewById<Button>(R.id.btn_share_cancel)
        btnCommit.setOnClickListener {
            // Fetching the bitmap for the current URL and writing it run off the main thread; the
            // toast tells how the save ended.
            Thread(Runnable {
                try {
                    // Reads imgUrls at the position current when the tap runs; if getBitmap gives
                    // null, the !! throws and the catch below takes the failure path.
                    ImageUtils.saveImageToGallery(
                        this@ImageGalleryActivity,
                        ImageUtils.getBitmap(imgUrls[position])!!
                    )
                    runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            getString(R.string.save_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtil.showShortToast(getString(R.string.save_failed))
                }
            }).start()
            // Runs right after the thread starts, so the popup closes without waiting for the save
            // to end.
            popupWindow!!.dismiss()
            setWindowAlpha(1f)
        }
        btnCancel.setOnClickListener {
            popupWindow!!.dismiss()
            setWindowAlpha(1f)
        }
    }

    fun updatePosition(position: Int) {
        this.position = position
        val tvOrder = findCachedView(R.id.tv_order) as TextView?
        tvOrder!!.text = "${(position + 1)}/${imgUrls.size}"
    }

    /**
     * Called by the popup whenever it closes, including outside taps and back presses, so the
     * window alpha is restored on those paths too.
     */
    override fun onDismiss() {
        popupWindow!!.dismiss()
        setWindowAlpha(1f)
    }

    /**
     * alpha must be non-null. Writing the attributes back is what applies the change, and
     * FLAG_DIM_BEHIND is added on every call, including when restoring to 1.
     */
    private fun setWindowAlpha(alpha: Float?) {
        val lp = window.attributes
        lp.alpha = alpha!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.attributes = lp
    }

    private class SamplePagerAdapter(private val activity: ImageGalleryActivity) : PagerAdapter() {
        private val imageUrls = ArrayList<String>()
        /**
         * One dialog serves every page, so a page that finishes loading hides it even while
         * another page is still loading.
         */
        private val reminderDialog = ReminderDialog()

        fun getReminderDialog(): ReminderDialog {
            return reminderDialog
        }

        override fun getCount(): Int {
            return imageUrls.size
        }

        private fun showReminder() {
            reminderDialog.showIn(activity)
        }

        private fun hideReminder() {
            reminderDialog.dismissDialog()
        }

        /**
         * Shows the reminder before the request starts; both listener callbacks hide it and return
         * false, so Glide still puts the drawable or error on the PhotoView itself.
         */
        fun createPageView(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            showReminder()
            // Each ?. step runs only when normalLoad returns a request; on null, no image is
            // requested for this page.
            GlideProxy()
                .with(activity)
                .normalLoad(
                    imageUrls[position]
                )
                ?.transition(DrawableTransitionOptions.withCrossFade(300))
                ?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                ?.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        hideReminder()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        hideReminder()
                        return false
                    }
                })
                ?.into(photoView)
            photoView.setOnPhotoTapListener { _, _, _ ->
            }
            photoView.setOnOutsidePhotoTapListener {
            }
            // The same view is returned as the page key, which destroyItem removes and
            // isViewFromObject matches by identity.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return photoView
        }

        /**
         * Clears first, so repeated calls replace the pages instead of appending.
         */
        fun setImageUrls(imgUrl: ArrayList<String>) {
            imageUrls.clear()
            imageUrls.addAll(imgUrl)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return createPageView(container, position)
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // The page shown: the counter and the picture saved follow it.
            activity.updatePosition(position)
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }


        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }

    /**缓存view*/
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Keeps each found view per id; a null result is stored but looked up again on the next call,
     * since the null check can't tell it from a missing entry.
     */
    override fun findCachedView(integer: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![integer]
        if (view == null) {
            view = findViewById(integer)
            viewCache!![integer] = view
        }
        return view
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }
}
