/*
 * Shows the chosen images as a grid in which the final cell can act as an "add" button. Both the
 * image view and the add area report clicks to the host. removeItem removes an entry from the
 * shared selection store and from this adapter, so the two stay in step.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GlideProxy

class PreReleaseAdapter : BaseQuickAdapter<AlbumSelectData, BaseViewHolder>(R.layout.item_pre_release) {

    override fun convert(helper: BaseViewHolder, item: AlbumSelectData) {
        helper.addOnClickListener(R.id.iv_item)
                .addOnClickListener(R.id.rl_pre_add)
        // Takes away the header count so the check below works on positions in the data.
        val realPosition: Int = helper.layoutPosition - headerLayoutCount
        // The last cell shows the plus only when it is not the first cell and data holds fewer
        // than Constants.IMAGE_SIZE entries. For example, with 3 entries, no header and a larger
        // limit, position 2 shows the plus and hides its image.
        if (realPosition != 0 && realPosition == itemCount - 1 && data.size < Constants.IMAGE_SIZE) {
            // 布局加号
            helper.setGone(R.id.wh3_iv_item, false)
            helper.setGone(R.id.iv_item, false)
            helper.setGone(R.id.rl_pre_add, true)
        } else {
            helper.setGone(R.id.wh3_iv_item, true)
            helper.setGone(R.id.iv_item, true)
            helper.setGone(R.id.rl_pre_add, false)
            GlideProxy().with(mContext)
                    .normalLoad(item.imgUrl)
                    ?.into(helper.getView(R.id.wh3_iv_item) as ImageView)
        }
    }

    /**
     * index is a data index. The entry is removed from AlbumDataCenter first and then from this
     * list, so the same position is removed from both.
     */
    fun removeItem(index: Int) {
        AlbumDataCenter.get().selectDataRemove(index)
        remove(index)
    }


}
