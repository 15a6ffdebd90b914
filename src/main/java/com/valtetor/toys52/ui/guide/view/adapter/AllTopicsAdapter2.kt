/*
 * Binds each topic to a list item by loading its cover image and, when the topic is selected,
 * showing the selection mark in place of the name. getSelectedTopicIds walks the same data in
 * order and joins the ids of selected topics with commas. For example, selected ids 4 and 9 give
 * "4,9", and no selection gives an empty string.
 */
package com.valtetor.toys52.ui.guide.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.common.utils.GlideProxy

/**
 * 全部专题适配器
 */
class AllTopicsAdapter2 : BaseQuickAdapter<InterestAllTopicsResponseBean,BaseViewHolder>(R.layout.common_list_item_style6){
    override fun convert(helper: BaseViewHolder, entity: InterestAllTopicsResponseBean) {
        GlideProxy().with(mContext!!)
                .normalLoad(entity.topic_cover)
                ?.into(helper.getView<ImageView>(R.id.iv_content))

        helper.setText(R.id.tv_theme_name, entity.topic_name)
                ?.setVisible(R.id.iv_select, entity.isSelected)
                ?.setVisible(R.id.tv_theme_name, !entity.isSelected)

    }



    /**
     * 获取选中的专题ids
     */
    fun getSelectedTopicIds(): String {
        val sb = StringBuilder()
        var size = mData.size
        for (i in 0..size-1) {
            if (mData[i].isSelected) {
                // A comma goes only before the second and later ids, so there is never a leading
                // or trailing comma.
                if (sb.isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(mData[i].topic_id)
            }
        }
        return sb.toString()
    }
}
