/*
 * Carries the content of one share action (link, title, remark, image, owner name and counts) with
 * an optional share listener and a numeric type, and getTypeByIsUser maps user and brand flags to
 * a numeric code.
 */
package com.valtetor.toys52.bean.responsebean

import com.umeng.socialize.UMShareListener

class ShareBean {
    var targetHref: String = ""
    var title: String = ""
    var remark: String = ""
    var imgHref: String = ""
    var username: String = ""
    var fansNum: String = ""
    var memberNum: Int = 0
    var communityId: Int = 0
    var id: Int = 0
    var imgNum: Int = 0

    /**
     * 分享监听
     */
    var umShareListener: UMShareListener? = null

    /**
     * Starts at -1, a value getTypeByIsUser never returns.
     */
    var type: Int = -1


    /**
     * The output labels communityId as mGroupId and type as mType.
     */
    override fun toString(): String {
        return "ShareBean{" +
                "mGroupId=" + communityId +
                ", targetHref='" + targetHref + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", remark='" + remark + '\''.toString() +
                ", imgHref='" + imgHref + '\''.toString() +
                ", username='" + username + '\''.toString() +
                ", fansNum='" + fansNum + '\''.toString() +
                ", memberNum=" + memberNum +
                ", id=" + id +
                ", imgNum=" + imgNum +
                ", umShareListener=" + umShareListener +
                ", mType=" + type +       '}'.toString()
    }

    /**
     * isBrand only matters when isUser is true: (true, true) gives 3, (true, false) gives 4, and
     * any call with isUser false gives 5.
     */
    fun getTypeByIsUser(isUser: Boolean, isBrand: Boolean): Int {
        if (isUser) {
            if (isBrand) {
                return 3

            } else {
                return 4
            }
        } else {
            return 5
        }
    }

}
