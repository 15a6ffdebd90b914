/*
 * Builds a reusable title bar from the common_title_bar layout. Attribute values read in the
 * constructor are held in fields and pushed onto the inflated views only in onFinishInflate.
 * Public setters then fill or toggle the left area, title, right areas, a go-home area and a
 * loading indicator. Text and icon setters only reveal non-empty content, and hiding happens
 * through the visibility setters. Click listeners are wrapped with a shared interval limiter, and
 * a one-pixel bottom divider is painted over the children in dispatchDraw.
 */
package com.valtetor.toys52.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

import com.valtetor.toys52.R
import com.valtetor.toys52.common.callback.GlobalLimitClickOnClickListener
import kotlinx.android.synthetic.main.common_title_bar.view.*

/**
 * <pre>
 *     desc   : 自定义标题栏
 * </pre>
 */
@SuppressLint("CustomViewStyleable")
open class CommonTitleBar @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * 动画
     */
    private var loadingAnimation: AnimationDrawable? = null

    private var leftText: String? = null
    private var leftIconRes: Int? = null
    private var titleText: String? = null
    private var rightText: String? = null
    private var rightIconRes: Int? = null
    private var right2Text: String? = null
    private var right2IconRes: Int? = null

    init {
        // Values are read by positional index into the CommonTitleBar styleable, so each number
        // must stay matched to that declaration's attribute order. A missing resource id comes
        // back as 0, which setIconRes treats as no icon.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar)
        leftText = typedArray.getString(2)
        leftIconRes = typedArray.getResourceId(1, 0)

        titleText = typedArray.getString(7)

        rightText = typedArray.getString(6)
        rightIconRes = typedArray.getResourceId(4, 0)

        right2Text = typedArray.getString(5)
        right2IconRes = typedArray.getResourceId(3, 0)

        // Inflation attaches the layout under this view, so the synthetic view properties used
        // below and in every setter resolve only after this call.
        LayoutInflater.from(context).inflate(R.layout.common_title_bar, this)

        // Recycled once all reads are done; nothing reads the array later because every value was
        // stored in the fields above.
        typedArray.recycle()

        fl_go_home.setOnClickListener { }
    }

    // Applies the stored attributes only once inflation has finished. In the layout editor preview
    // this is skipped, so icons and texts stay as the layout defines them.
    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode)
            return
        setIconRes(iv_left, leftIconRes)
        setIconRes(iv_right, rightIconRes)
        setIconRes(iv_right2, right2IconRes)

        setTextIfNotEmpty(tv_left, leftText)
        setTextIfNotEmpty(tv_title, titleText)
        setTextIfNotEmpty(tv_right, rightText)
    }

    fun setGoHomeVisible(isVisible: Boolean) {
        fl_go_home.setViewVisible(isVisible)
    }

    // Null and 0, the getResourceId default, are ignored and leave the view's image and visibility
    // untouched, so this never hides an icon.
    private fun setIconRes(view: ImageView, iconRes: Int?) {
        if (iconRes != null && iconRes != 0) {
            view.setImageResource(iconRes)
            view.visibility = View.VISIBLE
        }
    }

    // Null or empty text is a no-op, so it cannot clear or hide a label; for example,
    // setTitleText("") leaves the previous title showing.
    private fun setTextIfNotEmpty(view: TextView, text: String?) {
        if (!TextUtils.isEmpty(text)) {
            view.text = text
            view.visibility = View.VISIBLE
        }
    }


    private fun View.setViewVisible(isVisible: Boolean) {
        if (isVisible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    fun setTitleText(title: String?) {
        setTextIfNotEmpty(tv_title, title)
    }

    fun setLeftVisible(isVisibility: Boolean) {
        tv_left.setViewVisible(isVisibility)
        iv_left.setViewVisible(isVisibility)
    }

    fun setRightAreaVisible(isVisible: Boolean) {
        setRightIconVisible(isVisible)
        setRightTextVisible(isVisible)
    }

    fun setRightIconVisible(isVisible: Boolean): CommonTitleBar {
        iv_right.setViewVisible(isVisible)
        return this
    }

    fun setRightTextVisible(isVisible: Boolean): CommonTitleBar {
        tv_right.setViewVisible(isVisible)
        return this
    }

    fun setRight2IconVisible(isVisible: Boolean) {
        iv_right2.setViewVisible(isVisible)
    }

    // Hides the right icon so the text takes its place; empty content still hides the icon but
    // keeps the old text.
    fun setRightText(content: String) {
        setTextIfNotEmpty(tv_right, content)
        iv_right.setViewVisible(false)
    }

    // A child's alpha combines with its parent's, so the three child groups render at alpha times
    // alpha. For example, 0.5 gives them an effective 0.25, while the divider drawn by this view
    // gets 0.5.
    fun setTotalAlpha(alpha: Float) {
        this.alpha = alpha
        include_left.alpha = alpha
        tv_title.alpha = alpha
        ll_right.alpha = alpha
    }

    private val dividerPaint = Paint().apply { color = ContextCompat.getColor(context, R.color.list_line) }
    private var dividerVisible = true

    /**
     * The 1 px line along the bar's bottom edge, shown unless hidden here.
     */
    fun setDividerVisible(isVisible: Boolean) {
        // The line is drawn in dispatchDraw, so invalidate is needed for the change to appear
        // before the next unrelated redraw.
        dividerVisible = isVisible
        invalidate()
    }

    // Drawing after the children keeps the line on top. The rect covers the last pixel row; for
    // example, a height of 120 fills y from 119 to 120.
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (dividerVisible) {
            canvas.drawRect(0f, height - 1f, width.toFloat(), height.toFloat(), dividerPaint)
        }
    }

    // The animation only runs if the view's drawable is an AnimationDrawable; otherwise the view
    // just becomes visible and loadingAnimation stays null.
    fun startLoading() {
        iv_load!!.visibility = View.VISIBLE
        loadingAnimation = iv_load.drawable as? AnimationDrawable
        loadingAnimation?.start()
    }

    // The guard makes repeated calls no-ops once the view is gone; it stops the animation stored
    // by the last startLoading.
    fun stopLoading() {
        if (iv_load.visibility != View.GONE) {
            iv_load!!.visibility = View.GONE
            loadingAnimation?.stop()
        }
    }

    // Each call builds a new rate-limited wrapper and replaces any listener set earlier on
    // include_left.
    fun setOnLeftBtnClickListener(onClickListener: OnClickListener) {
        include_left.setOnClickListener(GlobalLimitClickOnClickListener(onClickListener, clickInterval))
    }

    fun setOnRightBtnClickListener(onClickListener: OnClickListener) {
        ll_right.setOnClickListener(GlobalLimitClickOnClickListener(onClickListener,clickInterval))
    }

    fun setOnRightBtn2ClickListener(onClickListener: OnClickListener) {
        ll_right2.setOnClickListener(GlobalLimitClickOnClickListener(onClickListener,clickInterval))
    }

    companion object {

        /**
         * Passed to every click wrapper created here; because it lives in the companion, one value
         * is shared by all title bars.
         */
        private var clickInterval = 500 //点击间隔
    }
}
