/*
 * Shared base for the photo-album screens: it looks up a common header, configures it by the
 * concrete screen type, and handles back navigation. initData binds the header views, then
 * configureForActivity picks the header layout, and then the initViews hook runs. Back, by key or
 * by icon, either finishes only this screen through AppActivityManager or, when isFinishAllOnBack
 * is true, finishes every activity registered in the companion activityStack, which all instances
 * share.
 */
package com.valtetor.toys52.ui.base.view.activity

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.ui.photo.view.activity.FilterPhoto2Activity
import com.valtetor.toys52.ui.photo.view.activity.HandlePhotoActivity
import com.valtetor.toys52.ui.photo.view.activity.PhotoPreReleaseActivity
import com.valtetor.toys52.ui.photo.view.activity.SelectPhotoActivity

abstract class BaseAlbumActivity : BaseActivity() {
    var recyclerView: RecyclerView? = null
        set
    var photoNumText: TextView? = null
    var backIcon: ImageView? = null
    var titleText: TextView? = null
    var filterTitle: TextView? = null
    var rightButton: Button? = null
    var rightSelectButton: Button? = null
    var titleSpace: LinearLayout? = null

    // The photo screens read the header views through these getters too.
    @JvmName("rightSelectButtonView") fun getRightSelectButton() = rightSelectButton
    /**
     * Each explicit getter gets a JvmName so its JVM signature does not clash with the property
     * getter Kotlin already generates.
     */
    @JvmName("rightButtonView") fun getRightButton() = rightButton
    @JvmName("titleSpaceView") fun getTitleSpace() = titleSpace
    @JvmName("titleTextView") fun getTitleText() = titleText
    @JvmName("photoNumTextView") fun getPhotoNumText() = photoNumText

    override fun initData(bundle: Bundle?) {
        recyclerView = findViewById(R.id.rv_ablum_recycler)

        photoNumText = findViewById<TextView>(R.id.tv_photo_num)
        filterTitle = findViewById<TextView>(R.id.tv_filter_title)
        titleText = findViewById<TextView>(com.dfgdf.fgfdds.R.id.tv_title)
        rightButton = findViewById<Button>(R.id.btn_right)
        rightSelectButton = findViewById<Button>(R.id.btn_right_select)
        titleSpace = findViewById<LinearLayout>(R.id.ll_title_space)
        backIcon = findViewById<ImageView>(com.dfgdf.fgfdds.R.id.ib_left)

        // Must follow the lookups above, since the header setters use these fields; any view
        // missing from the layout is null and is skipped by the ?. calls.
        configureForActivity(this)
        initViews()
    }

    open fun initViews() {

    }

    open val isFinishAllOnBack: Boolean
        get() = false

    fun configureForActivity(activity: Activity) {
        // SelectPhotoActivity is matched first; the other three types are tested independently,
        // and each sets only its own header.
        if (activity is SelectPhotoActivity) {
            backIcon?.setImageResource(R.drawable.close_select)
            setSelectState(true)
        } else {
            if (activity is HandlePhotoActivity) {
                backIcon?.setImageResource(R.drawable.return_select)
                setSelectState(false)
            }

            // setHeaderState then replaces the icon, so this screen ends with close_select even
            // though return_select was set just before.
            if (activity is FilterPhoto2Activity) {
                backIcon?.setImageResource(R.drawable.return_select)
                setHeaderState(R.string.confirm, R.string.album_filter, R.drawable.close_select)
            }
            if (activity is PhotoPreReleaseActivity) {
                backIcon?.setImageResource(R.drawable.return_select)
                setHeaderState(R.string.release, R.string.pre_release, R.drawable.return_select)
            }
        }

    }

    fun setSelectState(forSelect: Boolean) {
        // Selecting shows the title space with a continue button and hides the thumbnail list.
        // Otherwise the list is shown with a next button, and the plain right button is hidden.
        if (forSelect) {
            rightSelectButton?.text = getResources().getString(R.string.btn_continue)
            titleSpace?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            filterTitle?.visibility = View.GONE
        } else {
            rightButton?.visibility = View.GONE
            rightSelectButton?.visibility = View.VISIBLE
            rightSelectButton?.text = getResources().getString(R.string.next)
            titleSpace?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            filterTitle?.visibility = View.GONE
        }
        setupBackButton()
    }

    /**
     * Takes string resource ids for the confirm button and the title, plus a drawable id for the
     * back icon, and switches the header to a titled view with the list hidden.
     */
    fun setHeaderState(confirmText: Int, titleText: Int, iconRes: Int) {
        rightButton?.visibility = View.GONE
        rightSelectButton?.visibility = View.VISIBLE
        rightSelectButton?.text = getResources().getString(confirmText)
        titleSpace?.visibility = View.GONE
        this.filterTitle?.visibility = View.VISIBLE
        this.recyclerView?.visibility = View.GONE
        this.filterTitle?.text = getResources().getString(titleText)
        this.backIcon?.setImageResource(iconRes)
        setupBackButton()
    }

    open fun setupBackButton() {
        // The listener is reattached on each call and replaces the previous one.
        backIcon?.setOnClickListener {
            if (isFinishAllOnBack) {
                finishAll()
            } else {
                AppActivityManager.getAppManager().finishActivity(this@BaseAlbumActivity)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes every back key-down here, so BaseActivity's double-press exit is not reached
        // for these screens; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (isFinishAllOnBack) {
                finishAll()
            } else {
                AppActivityManager.getAppManager().finishActivity(this)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun registerActivity(activity: Activity) {
        // No duplicate check is made; the list lives in the companion, so it spans all album
        // screens in the process.
        activityStack.add(activity)
    }

    fun finishAll() {
        for (activity in activityStack) {
            AppActivityManager.getAppManager().finishActivity(activity)
        }
        // Cleared after the loop, so the list is empty afterwards even for activities not yet
        // destroyed.
        activityStack.clear()
    }

    override fun onDestroy() {
        // Removes this screen's first entry so finishAll does not finish a destroyed activity
        // again.
        activityStack.remove(this)
        super.onDestroy()
    }

    companion object {
        private val activityStack = ArrayList<Activity>()
    }

}
