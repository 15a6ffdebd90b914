/*
 * Supplies pages of followed users by forwarding integer paging arguments to the inherited
 * apiService's requestFollowsOthers along with a session token.
 */
package com.valtetor.toys52.ui.tabMine.follow.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedUserContract
import io.reactivex.Observable

class FollowedUsersModel: BaseModel(), FollowedUserContract.IModel {
    /**
     * DataCenter's token is read on every call, so each request carries whatever token is current
     * at that moment.
     */
    override fun requestUsers(type: Int, page: Int, page_size: Int): Observable<BaseBeanList<FollowsUserResponseBean>> {
        return apiService.requestFollowsOthers(DataCenter.instance.token, type, page, page_size)
    }

}
