/*
 * Binds each TimeLineResponseBean to an ImageTextHolder inflated from item_img_txt, passing the
 * adapter's context so the holder fills the row itself.
 */
package com.valtetor.toys52.ui.common.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.common.view.holder.ImageTextHolder

class ImageTextAdapter : BaseQuickAdapter<TimeLineResponseBean, ImageTextHolder>(R.layout.item_img_txt) {
    override fun convert(holder: ImageTextHolder, entity: TimeLineResponseBean) {
        holder.bindEntity(mContext, entity)
    }
}
