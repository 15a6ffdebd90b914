/*
 * Holds the like section of an article or album detail: a total `count` and a list of liking
 * users. Helpers compare list entries with the logged-in user from `DataCenter`. One helper builds
 * an `ItemEntity` for that user, so it can be added to the list, and another formats the count for
 * display with a 999+ cap.
 */
package com.valtetor.toys52.bean.responsebean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.data.DataCenter

/**
 * description ： 文章详情和专辑详情点赞模块bean
 */
class DetailZanResponseBean : MultiItemEntity {

    var count: Int = 0
    var item: List<ItemEntity>? = null

    /**
     * Scans the whole list and keeps the last match, so ids [5, 9, 5] with current id 5 return 2.
     * It returns -1 for an empty list, for no match, or when no user id is stored.
     */
    fun getCurUserPos(beans: List<ItemEntity>): Int {
        val size = beans.size
        var curUserPos = -1
        for (i in 0 until size) {
            val userId = beans[i].user_id
            val curUserId = DataCenter.getInstance().userId
            if (null != curUserId && userId == curUserId) {
                curUserPos = i
            }
        }
        return curUserPos
    }

    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_ZAN
    }

    /**
     * With no stored user id, `user_id` becomes 0. With no user info, both roles become false and
     * the nick and image stay null.
     */
    fun transMineUserData2ItemEntity(): ItemEntity {
        val bean = DataCenter.getInstance().userInfo
        val entity = ItemEntity()
        val userId = DataCenter.getInstance().userId
        entity.user_id = if (userId != null) userId.toInt() else 0
        entity.user_role_daren = if (null == bean) false else bean.user_role_daren
        entity.user_role_brand = if (null == bean) false else bean.user_role_brand
        entity.user_nick = if (null == bean) null else bean.user_nick
        entity.user_image = if (null == bean) null else bean.user_image
        return entity
    }

    /**
     * Formats this bean's own `count` through the same 999+ cap.
     */
    fun getDefaultZanCount(): String {
        return getZanCount(count)
    }

    /**
     * 1000 gives "999+" and 999 gives "999"; values up to 999, including negatives, print as plain
     * numbers.
     */
    fun getZanCount(count: Int): String {
        return if (count > 999) "999+" else count.toString()
    }

    class ItemEntity {
        var user_id: Int = 0
        var user_role_daren: Boolean = false
        var user_role_brand: Boolean = false
        var user_nick: String? = null
        var user_image: String? = null
    }
}
