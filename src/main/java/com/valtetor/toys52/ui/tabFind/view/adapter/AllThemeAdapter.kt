/*
 * Binds each topic row: the cover loads through GlideProxy and the topic name goes into tabs_txt.
 * A tap on the cover goes to the optional listener, with the position counted in data items, not
 * rows.
 */
package com.valtetor.toys52.ui.tabFind.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.RecommendTopicModel
import com.valtetor.toys52.common.utils.GlideProxy

class AllThemeAdapter : BaseQuickAdapter<RecommendTopicModel.DataBean, BaseViewHolder>(R.layout.item_find_theme) {
    /**
     * With no listener set, taps on the cover are ignored.
     */
    var listener: onAllThemeDataChangeListener? = null

    override fun convert(helper: BaseViewHolder, entity: RecommendTopicModel.DataBean) {
        GlideProxy().with(mContext).normalLoad(entity.topic_cover)?.into(helper.getView<ImageView>(R.id.wiv_theme_pic))
        helper.setText(R.id.tabs_txt, entity.topic_name)

        helper.getView<View>(R.id.wiv_theme_pic).setOnClickListener {
            // Subtracting header rows turns the row position into a data index: with one header,
            // row 3 reports item 2.
            listener?.onItemClick(helper.layoutPosition - headerLayoutCount)
        }
    }

    interface onAllThemeDataChangeListener {
        fun onItemClick(pos: Int)
    }
}
