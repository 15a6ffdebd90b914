/*
 * Binds one credit record per row: its date, the type's label and amount, and a nested list of its
 * events drawn by a fresh UserMoneyExpInnerAdapter. The type field, set by the activity, picks
 * coins when it is 2 and experience otherwise.
 */
package com.valtetor.toys52.ui.tabMine.moneyExp.view.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.common.utils.layoutmanager.LinearLayoutManagerPlus

/**
 * description: 用户经验/金豆/金币adapter
 */
class UserMoneyExpAdapter: BaseQuickAdapter<CreditResponseBean.ItemsBean, BaseViewHolder> {

    constructor() : super(R.layout.item_credit)

    var type = 0

    override fun convert(holder: BaseViewHolder, item: CreditResponseBean.ItemsBean?) {
        if (null == item) return

        // Rows are recycled, so the inner list is cleared first; otherwise a record without events
        // would show the previous record's events.
        holder.getView<RecyclerView>(R.id.item_recyclerview).adapter = null
        item.events?.let {
            // Inside let the events list is non-null, so this check only skips empty lists, which
            // stay cleared.
            if (null == item.events || item.events!!.size != 0){
                setupInnerList(holder.getView(R.id.item_recyclerview), item.events!!)
            }
        }
        if(type == 2){
            holder.setText(R.id.tv_exper, mContext.getString(R.string.coin_name))
        }else{
            holder.setText(R.id.tv_exper, mContext.getString(R.string.experince_name))
        }

        holder.setText(R.id.tv_date_time, item.date)
        // Shown with a leading plus, e.g. 15 becomes "+15": coins on the coin list, experience otherwise.
        holder.setText(R.id.tv_experience, "+"+(if (type == 2) item.count_gold else item.count_exp))
    }

    /**设置二级列表*/
    private fun setupInnerList(rv: RecyclerView,
                               list: List<CreditResponseBean.ItemsBean.EventsBean>){
        val dataLayoutManager = LinearLayoutManagerPlus(mContext)
        dataLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv.layoutManager = dataLayoutManager
        val adapter = UserMoneyExpInnerAdapter()
        // The inner adapter gets the same type, so its rows show gold or exp to match the outer
        // row.
        adapter.type = type
        rv.adapter = adapter
        adapter.setNewData(list)
    }

}
