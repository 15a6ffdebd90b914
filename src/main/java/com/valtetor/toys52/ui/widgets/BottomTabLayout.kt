/*
 * Bottom navigation bar with four selectable tabs and a publish button, plus a count badge pinned
 * to the mine tab. A tab click first moves the highlight, then reports the tab's MainTabPos
 * constant to mOnTabClickListener, while setCurSelectItem moves the highlight without reporting.
 * selectedIconView and selectedTitleView keep exactly one pair selected after any selection.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import kotlinx.android.synthetic.main.main_bottom_tab_layout.view.*
import kotlin.jvm.JvmOverloads

class BottomTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnBottomTabCLickListener {
        fun onTabClick(position: Int)
    }

    /**
     * Optional; when null, tab clicks still move the highlight but nothing is notified.
     */
    var mOnTabClickListener: OnBottomTabCLickListener? = null

    private var selectedTitleView: TextView? = null
    private var selectedIconView: ImageView? = null


    /**
     * Reads con_mine, so it can only run after the layout is inflated in init.
     */
    private fun initBadge() {
        badgeView = BadgeView(context)
        badgeView?.setTargetView(con_mine)
        badgeView?.setBackground(12, ContextCompat.getColor(context, R.color.icon_crimson))
        badgeView?.setBadgeGravity(Gravity.END)
        badgeView?.setBadgeMargin(0,2,12,0)
    }

    private fun initClickListeners() {
        // Publish only reports its position and never changes the selected tab.
        ib_publish.setOnClickListener { mOnTabClickListener?.onTabClick(Constants.MainTabPos.PUBLISH)}
        ll_dynamic.setOnClickListener {
            selectDynamicTab()
            mOnTabClickListener?.onTabClick(Constants.MainTabPos.DYNAMIC)
        }
        ll_find.setOnClickListener {
            selectFindTab()
            mOnTabClickListener?.onTabClick(Constants.MainTabPos.FIND)
        }
        ll_group.setOnClickListener {
            selectGroupTab()
            mOnTabClickListener?.onTabClick(Constants.MainTabPos.GROUP)
        }
        con_mine.setOnClickListener {
            selectMineTab()
            mOnTabClickListener?.onTabClick(Constants.MainTabPos.MINE)
        }
    }

    fun setRemindRedPointCount(number: Int?) {
        // Null counts as zero: 3 shows the badge with "3", while 0, a negative number or null
        // hides it.
        if ((number ?: 0) > 0) {
            badgeView?.setVisibility(View.VISIBLE)
            badgeView?.setText(number?.toString())

        } else {
            badgeView?.setVisibility(View.GONE)
        }


    }


    private var badgeView: BadgeView? = null

    /**
     * Deselects the previous pair before selecting the new one; reselecting the same tab still
     * ends selected because true is set last.
     */
    private fun setSelectedTab(iconView: ImageView, titleView: TextView) {
        selectedIconView?.isSelected = false
        selectedTitleView?.isSelected = false

        iconView.isSelected = true
        titleView.isSelected = true

        selectedIconView = iconView
        selectedTitleView = titleView
    }

    fun selectDynamicTab() {
        setSelectedTab(iv_dynamic, tv_dynamic)
    }

    fun selectFindTab() {
        setSelectedTab(iv_find, tv_find)
    }

    fun selectGroupTab() {
        setSelectedTab(iv_group, tv_group)
    }

    fun selectMineTab() {
        setSelectedTab(iv_mine, tv_mine)
    }

    fun setCurSelectItem(index: Int) {
        // An index matching none of the four tabs leaves the highlight unchanged; the listener is
        // never called from here.
        when (index) {
            Constants.MainTabPos.DYNAMIC -> {
                selectDynamicTab()
            }
            Constants.MainTabPos.FIND -> {
                selectFindTab()
            }
            Constants.MainTabPos.GROUP -> {
                selectGroupTab()
            }
            Constants.MainTabPos.MINE -> {
                selectMineTab()
            }
        }
    }

    /**
     * Must stay below badgeView's declaration: initializers run top to bottom, so placed earlier,
     * the later null initializer would discard the BadgeView built by initBadge.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.main_bottom_tab_layout, this, true)
        initBadge()
        initClickListeners()
    }

}
