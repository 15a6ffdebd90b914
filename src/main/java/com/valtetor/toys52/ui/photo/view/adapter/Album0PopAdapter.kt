/*
 * Shows each album as a row of the album picker, with the album's name and count filled into a
 * string resource and its first image loaded as the cover through GlideProxy.
 */
package com.valtetor.toys52.ui.photo.view.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumData
import com.valtetor.toys52.common.utils.GlideProxy

class Album0PopAdapter : BaseQuickAdapter<AlbumData, BaseViewHolder>(R.layout.item_select_album) {

    override fun convert(helper: BaseViewHolder, item: AlbumData) {
        item.apply {
            // An album whose imageList is empty sets neither the text nor the image, so the row is
            // left as it was before this bind.
            if (imageList.size > 0) {
                // The placeholder string gets bucketName first and count second, so its format
                // arguments must keep that order.
                var name: String = String.format(
                    mContext.getString(R.string.album_num_count_place_holder),
                    bucketName,
                    count
                )
                helper.setText(R.id.tv_album_name, name)

                if (imageList.size != 0) {
                    GlideProxy().with(mContext)
                        .normalLoad(imageList[0].imagePath)?.into(helper.getView<ImageView>(R.id.iv_album_desc))
                }
            }

        }


    }


}
