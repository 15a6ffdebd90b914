/*
 * A single menu row that shows a MineItemBean's text and icon, switches between a big and a small
 * divider, and carries a badge on its text that is created on first use.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.MineItemBean

import kotlinx.android.synthetic.main.mine_item_view_layout.view.*

import q.rorbin.badgeview.QBadgeView

class MineItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Kept so that click handlers can read which item was tapped.
     */
    var mMineItemBean: MineItemBean? = null
    private var qbadge: QBadgeView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.mine_item_view_layout, this, true)
    }

    // 角标绑定在文字上，位于右上角
    fun initBadge () {
        if (qbadge == null) {
            qbadge = QBadgeView(context)
            qbadge?.bindTarget(tv_content)?.setBadgeGravity(Gravity.END or Gravity.TOP)
        }
    }

    /**
     * Both divider methods leave exactly one divider visible and return this, so they can be
     * chained after bindItem.
     */
    fun showBigDivider(): MineItemView {
        view_ge_big.visibility = View.VISIBLE
        view_ge_small.visibility = View.GONE
        return this
    }

    fun showSmallDivider(): MineItemView {
        view_ge_small.visibility = View.VISIBLE
        view_ge_big.visibility = View.GONE
        return this
    }

    fun bindItem(bean: MineItemBean): MineItemView {
        mMineItemBean = bean
        tv_content.text = bean.mText
        bean.mLeftIconId?.let { iv_icon.setImageResource(it) }
        return this
    }


    /**
     * In QBadgeView a negative number draws a plain dot and 0 hides the badge, so -1 shows a mark
     * without a number.
     */
    fun setShowBadge(showBadge: Boolean) {
        if (showBadge) setBadgeCount(-1) else setBadgeCount(0)
    }

    /**
     * A null count becomes 0, which clears the badge.
     */
    fun setBadgeCount(count: Int?) {
        initBadge()
        qbadge?.setBadgeNumber(count ?: 0)
    }
}
