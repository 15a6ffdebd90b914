/*
 * A vertical menu whose constructor builds eight MineItemView rows in a fixed order as its only
 * children. Taps are reported through OnMineItemClickListener with the tapped row's bean. Rows are
 * found again by MineItemPosType, whose type value is used as the child index, and updateBadges
 * and setItemBadge write counts or dots onto those rows.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.MineItemBean
import com.valtetor.toys52.bean.local.enumtype.MineItemPosType
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean

class MineItemViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * While this is null, tapping a row does nothing.
     */
    var mOnItemClickListener: OnMineItemClickListener? = null

    init {
        orientation = VERTICAL

        // The order of this list fixes each row's child index, and getItemView looks rows up by
        // that index. Reordering or inserting entries therefore needs the MineItemPosType type
        // values to match the new order.
        val itemList: ArrayList<MineItemBean> = arrayListOf(
            MineItemBean(
                resources.getString(R.string.like),
                MineItemPosType.TYPE_LIKE,
                R.mipmap.icon_like_mine
            ),
            MineItemBean(
                resources.getString(R.string.msg_comment),
                MineItemPosType.TYPE_COMMENT,
                R.mipmap.icon_comment
            ),
            MineItemBean(
                resources.getString(R.string.fans),
                MineItemPosType.TYPE_FANS,
                R.mipmap.icon_fans
            ),
            MineItemBean(
                resources.getString(R.string.my_follows),
                MineItemPosType.TYPE_FOLLOW,
                R.mipmap.icon_focus
            ),
            MineItemBean(
                resources.getString(R.string.bill),
                MineItemPosType.TYPE_BILL,
                R.mipmap.icon_mine_ticket
            ),
            MineItemBean(
                resources.getString(R.string.msg_community),
                MineItemPosType.TYPE_GROUP_NOTICE,
                R.mipmap.icon_community
            ),
            MineItemBean(
                resources.getString(R.string.my_qr_code),
                MineItemPosType.TYPE_MINE_QRCODE,
                R.mipmap.icon_qr_code

            ),
            MineItemBean(
                resources.getString(R.string.setting),
                MineItemPosType.TYPE_SETTING,
                R.mipmap.img_setting_2

            )
        )
        for ( i in 0 until itemList.size) {
            val mineItemView = MineItemView(context)
            val bean = itemList[i]
            mineItemView.bindItem(bean)
            mineItemView.setOnClickListener {
                // The listener is attached to the row itself, so the view passed in is the
                // MineItemView, and its stored bean identifies the row.
                mOnItemClickListener?.onItemClick((it as MineItemView).mMineItemBean)
            }

            // The like, bill, community notice and QR code rows get the big divider. The other
            // rows keep whatever divider their layout shows by default.
            if (bean.mType == MineItemPosType.TYPE_LIKE || bean.mType == MineItemPosType.TYPE_BILL ||
                    bean.mType == MineItemPosType.TYPE_GROUP_NOTICE || bean.mType == MineItemPosType.TYPE_MINE_QRCODE
                ) {
                mineItemView.showBigDivider()
            }
            this.addView(mineItemView)

        }
    }


    /**
     * For example, TYPE_FANS is added third, so its type value has to be 2 for this to return the
     * fans row.
     */
    fun getItemView(typePos: MineItemPosType): MineItemView? {
        return getChildAt(typePos.type) as MineItemView
    }

    /**
     * A null response makes every count null, which setBadgeCount turns into 0, so all four badges
     * are cleared. The follow, bill, QR code and setting rows are not touched.
     */
    fun updateBadges(bean: MessageCountResponseBean?) {
        getItemView(MineItemPosType.TYPE_FANS)?.setBadgeCount(bean?.fans_count)
        getItemView(MineItemPosType.TYPE_COMMENT)?.setBadgeCount(bean?.comment_count)
        getItemView(MineItemPosType.TYPE_LIKE)?.setBadgeCount(bean?.like_count)
        getItemView(MineItemPosType.TYPE_GROUP_NOTICE)?.setBadgeCount(bean?.quanzi_msg_count)
    }

    fun setItemBadge(type: MineItemPosType, showBadge: Boolean) {
        getItemView(type)?.setShowBadge(showBadge)
    }

    interface OnMineItemClickListener {
        fun onItemClick(bean: MineItemBean?)
    }
}
