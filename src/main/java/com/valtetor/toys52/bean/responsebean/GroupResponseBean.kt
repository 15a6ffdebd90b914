/*
 * Holds three nullable community lists and merges them for display, always putting own entries
 * ahead of joined ones. Each accessor builds a fresh ArrayList on every call and skips a null
 * source list, so the result is never null.
 */
package com.valtetor.toys52.bean.responsebean

import com.valtetor.toys52.bean.local.enumtype.GroupType

class GroupResponseBean {

    var own: List<CommunityEntity> ?= null
    var join: List<CommunityEntity> ?= null
    var recommend: List<CommunityEntity> ?= null

    /**
     * @return 获取我加入的和我创建的
     */
    val allOwnJoinDataList: ArrayList<CommunityEntity>?
        get() {
            val allOwnJoinList = ArrayList<CommunityEntity>()
            own?.let { allOwnJoinList.addAll(it) }
            join?.let { allOwnJoinList.addAll(it) }
            return allOwnJoinList
        }

    /**
     * @param groupType groupType
     * @return 根据type（所有圈子  我的圈子），返回不同的data
     */
    fun getRealAllDataList(groupType: GroupType): ArrayList<CommunityEntity>? {
        val realAllList = ArrayList<CommunityEntity>()
        if(groupType == GroupType.TYPE_ALL){
            recommend?.let { realAllList.addAll(it) }
        }else if(groupType == GroupType.TYPE_MINE){
            // When both lists are null or empty nothing is added, the same outcome the else branch
            // would give.
            if((join==null||join?.size==0)&&(own==null||own?.size==0)){// join和own都为空时返回空列表
            }else{
                own?.let { realAllList.addAll(it) }
                join?.let { realAllList.addAll(it) }
            }
        }
        return realAllList
    }
}
