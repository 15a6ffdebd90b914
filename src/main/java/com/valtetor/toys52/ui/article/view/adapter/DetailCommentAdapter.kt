/*
 * Binds each comment to a DetailCommentHolder and tells it whether the row is not the last data
 * item.
 */
package com.valtetor.toys52.ui.article.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.ui.article.view.holder.DetailCommentHolder

class DetailCommentAdapter : BaseQuickAdapter <DetailCommentResponseBean,DetailCommentHolder>(R.layout.item_comment){


    override fun convert(holder: DetailCommentHolder, entity: DetailCommentResponseBean) {
        // false only for the last data item
        val isLastEle = holder.layoutPosition - headerLayoutCount != (data.size - 1)
        holder.bind(isLastEle, entity)
    }


}
