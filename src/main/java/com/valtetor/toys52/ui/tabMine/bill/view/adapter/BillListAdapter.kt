/*
 * Binds each bill entry into an item_bill row: the title, address and time text, a click hook on
 * the ll_bill container, and a status label whose text, color and row background depend on the
 * entry's status. The label's own layout colors are kept in a view tag the first time a view is
 * bound, so that recycled rows can get them back.
 */
package com.valtetor.toys52.ui.tabMine.bill.view.adapter

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.BillResponseBean

class BillListAdapter : BaseQuickAdapter<BillResponseBean, BaseViewHolder>(R.layout.item_bill) {

    override fun convert(holder: BaseViewHolder, entity: BillResponseBean) {
        holder.setText(R.id.tv_bill_title, entity.ticket_title)
                .setText(R.id.tv_bill_pos, entity.ticket_address)
                .setText(R.id.tv_bill_date, entity.ticket_time)
                .addOnClickListener(R.id.ll_bill)
        val statusView = holder.getView<TextView>(R.id.tv_use_status)
        // Rows are recycled, so without this cached copy a view once painted yellow would stay
        // yellow when reused for a status 0 entry.
        if (statusView.getTag(R.id.tv_use_status) == null) statusView.setTag(R.id.tv_use_status, statusView.textColors)
        // Status 0 shows status_use in the cached colors over icon_bill_used; every other value
        // shows status_unuse in font_yellow_v2 over icon_bill_bg.
        if (entity.status == 0){
            holder.setText(R.id.tv_use_status, mContext!!.getString(R.string.status_use))
            statusView.setTextColor(statusView.getTag(R.id.tv_use_status) as ColorStateList)
            holder.getView<View>(R.id.ll_layout)
                    .background = ContextCompat.getDrawable(mContext!!, R.mipmap.icon_bill_used)
        } else {
            holder.setText(R.id.tv_use_status, mContext!!.getString(R.string.status_unuse))
                    .setTextColor(R.id.tv_use_status, ContextCompat.getColor(mContext!!, R.color.font_yellow_v2))
            holder.getView<View>(R.id.ll_layout)
                    .background = ContextCompat.getDrawable(mContext!!, R.mipmap.icon_bill_bg)
        }
    }
}
