/*
 * Binds one row of the album picker: a divider colour, a formatted item count, the album title and
 * a cover picture.
 */
package com.valtetor.toys52.ui.album.view.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.GlideProxy

class AlbumListActivityAdapter : BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>(R.layout.item_select_collection) {
    override fun convert(helper: BaseViewHolder, entity: AlbumResponseBean) {
        helper.getView<View>(R.id.v_line).setBackgroundResource(R.color.list_line)

        // obj_counter is turned into a string and placed into the collection_num format.
        helper.setText(R.id.tv_collection_num, mContext.resources.getString(R.string.collection_num, "${entity.obj_counter}"))
        // A null images list is not size 0, so it takes the first branch below and loads a null
        // cover.
        helper.setText(R.id.tv_collection_name, entity.collection_title)
        // The cover is the first image; with an empty list iv_collection shows the placeholder.
        if (entity.images?.size != 0) GlideProxy().with(mContext).normalLoad(entity.images?.get(0))?.into(helper.getView<ImageView>(R.id.iv_collection))
        else GlideProxy().with(mContext).load(R.mipmap.toys)?.into(helper.getView<ImageView>(R.id.iv_collection))
    }
}
