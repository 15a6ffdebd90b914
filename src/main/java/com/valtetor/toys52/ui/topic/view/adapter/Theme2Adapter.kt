/*
 * Binds each topic entry into an item_theme2 row: convert loads the topic head image through
 * GlideProxy into iv_theme, then fills the description, title, content count and member count text
 * views from the entry's nested item.
 */
package com.valtetor.toys52.ui.topic.view.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.utils.GlideProxy

class Theme2Adapter : BaseQuickAdapter<TopicResponseBean, BaseViewHolder>(R.layout.item_theme2) {
    override fun convert(holder: BaseViewHolder, entity: TopicResponseBean) {
        GlideProxy().with(mContext).normalLoad(entity.item?.topic_head)?.into(holder.getView<View>(R.id.iv_theme) as ImageView)
        holder.setText(R.id.tv_theme_desc,entity.item?.activity)
        holder.setText(R.id.tv_theme_title,entity.item?.topic_name)
        holder.setText(R.id.content_num,entity.item?.obj_count)
        holder.setText(R.id.member_num,entity.item?.follow_count)

    }
}
