/*
 * Album header: the layout is inflated into this FrameLayout once at construction, and setData
 * then fills the avatar, owner nickname, description and follower count from one
 * AlbumResponseBean.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.GlideProxy
import kotlinx.android.synthetic.main.album_detail_head_layout.view.*
import kotlin.jvm.JvmOverloads

class AlbumDetailHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.album_detail_head_layout, this, true)
    }

    fun setData(bean: AlbumResponseBean?){
        // A null bean leaves every view showing what it held before; a null user_info passes null
        // to both the avatar load and the nickname.
        bean?.let {
            GlideProxy().with(context)
                .loadAvatar(it.user_info?.user_image)
                ?.into(civ_avatar)
            tv_album_name.text = it.user_info?.user_nick
            tv_album_desc.text = it.getRealCollectionDescription(context)
            tv_fans_num.text = String.format(resources.getString(R.string.nums_fans, it.follower.toString()))
        }
    }
}
