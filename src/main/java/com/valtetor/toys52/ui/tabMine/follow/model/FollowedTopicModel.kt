/*
 * Supplies pages of followed topics by forwarding the caller's paging arguments to the inherited
 * apiService along with a session token.
 */
package com.valtetor.toys52.ui.tabMine.follow.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedTopicContract
import io.reactivex.Observable

class FollowedTopicModel: BaseModel(), FollowedTopicContract.IModel {
    /**
     * DataCenter's token is read on every call, so each request carries whatever token is current
     * at that moment.
     */
    override fun requestTopics(type: Int, page:String, page_size:String): Observable<BaseBeanList<TopicResponseBean>> {
        return apiService.getFollowedTopics(DataCenter.instance.token, type, page, page_size)
    }

}
