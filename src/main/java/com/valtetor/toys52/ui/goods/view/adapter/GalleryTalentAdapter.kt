/*
 * Binds each talent user to a gallery item. It sets the nickname and loads the avatar into the
 * circular image view through GlideProxy. It also registers the avatar container for child clicks,
 * which the owner receives through the adapter's child-click listener.
 */
package com.valtetor.toys52.ui.goods.view.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.ui.widgets.CircleImageView

class GalleryTalentAdapter() :
    BaseQuickAdapter<DarenResponseBean.UserEntity, BaseViewHolder>(R.layout.item_gallery_talent) {

    override fun convert(helper: BaseViewHolder, item: DarenResponseBean.UserEntity) {
        helper.setText(R.id.tv_talent_name, item.user_nick)
            .addOnClickListener(com.dfgdf.fgfdds.R.id.rl_avatar)
        GlideProxy().with(mContext).normalLoad(item.user_image)
            ?.into(helper.getView<View>(R.id.civ_item) as CircleImageView)
    }

}
