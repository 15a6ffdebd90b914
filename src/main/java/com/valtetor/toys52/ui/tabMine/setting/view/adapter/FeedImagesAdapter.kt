/*
 * Shows the selected feedback pictures by loading each item's imgUrl into iv_brand. Removing an
 * item also removes the same position from the shared album selection.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.GlideProxy

class FeedImagesAdapter : BaseQuickAdapter<AlbumSelectData, BaseViewHolder>(R.layout.item_feedback_pic) {

    override fun convert(holder: BaseViewHolder, item: AlbumSelectData) {
        GlideProxy()
                .with(mContext)
                .load(item.imgUrl)
                ?.into(holder.getView<ImageView>(R.id.iv_brand))
    }

    /**
     * The selection store is updated by the same index, so both lists must keep the same order.
     */
    fun removeItem(position: Int) {
        remove(position)
        AlbumDataCenter.get().selectDataRemove(position)
    }
}
