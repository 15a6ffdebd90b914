/*
 * Describes one community item and derives its membership state from two sources: join_state and,
 * for isMember, the user id that DataCenter returns. isMember, reverseJoinState and isJoinGroup
 * are computed on each read, so they follow later changes to join_state or to that id.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.bean.local.enumtype.GroupJoinState
import com.valtetor.toys52.data.DataCenter

/**
 * 帖子社区的item.
 */
class CommunityItemEntity {

    // 圈子id
    var id: Int = 0

    // 圈子名称
    var name : String? = null

    // 圈子描述
    var describe: String? = null

    // 封面图
    var banner: String? = null

    // logo
    var logo: String? = null

    // 创建者
    var user_id: Int = 0

    // 创建时间戳
    var created_at: Int = 0

    // 创建时间
    var created_at_format: String? = null

    // 状态
    var state: Int = 0

    // 开放标志
    var open_flag: Int = 0

    // 是否推荐
    var recommend: Int = 0

    // seo标题
    var seo_title: Any? = null

    // seo描述
    var seo_discribe: Any? = null

    // seo关键词
    var seo_keyword: Any? = null

    // 帖子数量
    var post_num: Int = 0

    // 资讯数量
    var content_num: Int = 0

    // 专辑数量
    var album_num: Int = 0

    // 成员数量
    var member_count: Int = 0

    // 是否加入了广场
    var join_state: Int = 0

    // 广场地址
    var url: String? = null

    // 圈子类型标识
    var flag: Int = 0


    /**
     * 是否是圈子的成员.
     */
    val isMember: Boolean get() {
        // The id is read on every access; the creator counts as a member only when this id is
        // non-null and equals user_id.
        val id = DataCenter.instance.getUserId()
        // && binds tighter than ||, so this is (creator match) or join_state == 1; e.g. user_id 7,
        // current id 7, join_state 0 gives true.
        return id != null && id == user_id || join_state == 1
    }

    /**
     * 获取反转的加入状态.
     */
    val reverseJoinState: GroupJoinState get() {
        // Any join_state other than GROUP_JOIN's type, including unknown values, maps to
        // GROUP_JOIN, so the result is the state opposite to what isJoinGroup reports.
        return if (join_state == GroupJoinState.GROUP_JOIN.type) GroupJoinState.GROUP_UNJOIN else
            GroupJoinState.GROUP_JOIN
    }

    /**
     * 是否加入了圈子.
     */
    val isJoinGroup: Boolean get() {
        // Unlike isMember, the creator is not counted here. Only the join_state comparison
        // decides.
        return join_state == GroupJoinState.GROUP_JOIN.type
    }

    /**
     * String fields are wrapped in single quotes, so a null one prints as 'null';
     * created_at_format is printed after content_num rather than in declaration order.
     */
    override fun toString(): String {
        return "CommunityItemEntity{" +
                "album_num=" + album_num +
                ", id=" + id +
                ", name='" + name + '\''.toString() +
                ", describe='" + describe + '\''.toString() +
                ", banner='" + banner + '\''.toString() +
                ", logo='" + logo + '\''.toString() +
                ", user_id=" + user_id +
                ", created_at=" + created_at +
                ", state=" + state +
                ", open_flag=" + open_flag +
                ", recommend=" + recommend +
                ", seo_title=" + seo_title +
                ", seo_discribe=" + seo_discribe +
                ", seo_keyword=" + seo_keyword +
                ", post_num=" + post_num +
                ", content_num=" + content_num +
                ", created_at_format='" + created_at_format + '\''.toString() +
                ", member_count=" + member_count +
                ", join_state=" + join_state +
                ", url='" + url + '\''.toString() +
                ", flag=" + flag +
                '}'.toString()
    }
}
