package com.valtetor.toys52.bean.responsebean

import android.content.Context

import com.valtetor.toys52.R

/**
 * 帖子社区详情的返回数据.
 */
class CommunityDetailResponseBean {

    var item: CommunityItemEntity? = null

    var user: CommunityUserBean? = null


    /**
     * 创建用于分享的bean
     */
    fun generateShareBean(context: Context?): ShareBean {
        val shareBean = ShareBean()
        val userName = user?.user_nick ?: ""
        // The community's member count goes into the text; a missing item gives 0.
        // A null context gives an empty title.
        val shareTitle = context?.resources?.getString(R.string.share_content_topic, item?.member_count ?: 0, userName) ?: ""
        shareBean.title = shareTitle
        shareBean.remark = userName
        // A missing item or user counts as false here.
        shareBean.type = shareBean.getTypeByIsUser(item?.isMember ?: false, user?.getIsUser() ?: false)
        shareBean.imgHref = item?.logo ?: ""
        shareBean.targetHref = item?.url ?: ""
        shareBean.username = user?.user_nick ?: ""
        shareBean.memberNum = item?.member_count ?: 0
        return shareBean
    }


}
