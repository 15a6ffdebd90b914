/*
 * Pairs a community item with its user bean; toString prints each through its own toString, or
 * null.
 */
package com.valtetor.toys52.bean.responsebean

/**
 * 帖子社区（帖子区域）.
 */
class CommunityEntity {

    var item: CommunityItemEntity? = null
    var user: CommunityUserBean? = null

    override fun toString(): String {
        return "CommunityEntity{" +
                "item=" + item +
                ", user=" + user +
                '}'
    }


}
