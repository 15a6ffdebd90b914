/*
 * Holds a topic's details as plain mutable fields and turns them into a ShareBean for sharing.
 * generateShareBean reads those fields when it is called, so set them first; toString prints most
 * of them for logging.
 */
package com.valtetor.toys52.bean.responsebean

import android.content.Context

import com.valtetor.toys52.R

class TopicInfoResponseBean {
    var topic_id: Int = 0
    var topic_name: String? = null
    var album_count: Int = 0
    var post_count: Int = 0
    var topic_head: String? = null
    var topic_cover: String? = null
    var user_follow: Boolean = false
    var follow_count: Int = 0
    var url: String? = null
    var activity: String? = null

    /**
     * Missing strings become empty strings. With follow_count 12 and topic_name "Cars", fansNum is
     * "12" and remark is "Cars".
     */
    fun generateShareBean(context: Context?): ShareBean {
        val shareBean = ShareBean()
        shareBean.type = 0
        shareBean.imgHref = topic_head ?: ""
        shareBean.targetHref = url ?: ""
        shareBean.username = topic_name ?: ""
        shareBean.fansNum = follow_count.toString() + ""
        shareBean.remark = shareBean.username
        // The format gets fansNum first, then the name; a null context or null resources gives an
        // empty title.
        val string = context?.resources?.getString(R.string.share_content_topic, shareBean.fansNum, shareBean.username)
                ?: ""
        shareBean.title = string
        return shareBean
    }

    override fun toString(): String {
        return "UserInfoResponseBean{" +
                "topic_id=" + topic_id +
                ", topic_name='" + topic_name + '\''.toString() +
                ", album_count=" + album_count +
                ", post_count=" + post_count +
                ", topic_head='" + topic_head + '\''.toString() +
                ", topic_cover='" + topic_cover + '\''.toString() +
                ", user_follow=" + user_follow +
                ", follow_count=" + follow_count +
                '}'.toString()
    }
}
