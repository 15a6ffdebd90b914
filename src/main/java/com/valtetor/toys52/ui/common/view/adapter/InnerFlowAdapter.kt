/*
 * Builds one chip view per FlowTagBean for a TagFlowLayout and sends taps to a detail screen
 * through DIntent. getView inflates item_flow, sets the tag name, then picks the icon and
 * background by comparing the bean's tag with Constants.STATUS values. The click listener chooses
 * the target from the same tag field and passes the poster's user id only on the community path.
 */
package com.valtetor.toys52.ui.common.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.FlowTagBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 用于社区或话题的标签按钮
 */
class InnerFlowAdapter(private val context: Context, private val userEntity: TimeLineResponseBean.UserEntity?,
                       private val tagList: List<FlowTagBean>)
    : TagAdapter<FlowTagBean>(tagList) {

    override fun getView(parent: FlowLayout, position: Int, model: FlowTagBean): View {
        // Inflated with no parent, so the XML root's layout attributes are not applied.
        val layout = LayoutInflater.from(context).inflate(R.layout.item_flow, null) as LinearLayout
        val tvLabelName = layout.findViewById<TextView>(R.id.tv_label_name)
        val llLabelBg = layout.findViewById<LinearLayout>(R.id.ll_label_bg)
        val ivTagHeader = layout.findViewById<ImageView>(R.id.iv_tag_header)
        tvLabelName.text = model.tagName
        // There is no else branch, so a tag matching neither constant keeps the icon and
        // background from the layout.
        when {
            model.tag == Constants.STATUS.TOPIC -> {
                GlideProxy().with(context).load(R.mipmap.icon_tag_theme)?.into(ivTagHeader)
                llLabelBg.setBackgroundResource(R.drawable.bg_tag_black)
            }
            model.tag == Constants.STATUS.COMMUNITY -> {
                GlideProxy().with(context).load(R.mipmap.icon_tag_community)?.into(ivTagHeader)
                llLabelBg.setBackgroundResource(R.drawable.bg_tag_blue)
            }
        }
        layout.setOnClickListener {
            // tagList is the list given to the superclass, so this is the same bean as model.
            val tagBean = tagList[position]
            // Anything that is not COMMUNITY, including an unknown tag, goes to the topic detail
            // call.
            if (TextUtils.equals(Constants.STATUS.COMMUNITY, tagBean.tag)) {
                // A null userEntity passes a null user id.
                DIntent.showGroupDetailActivity(context, tagBean.tagId, userEntity?.user_id)
            } else {
                DIntent.showTopicDetailActivity(context, tagBean.tagId)
            }
        }
        return layout
    }
}
