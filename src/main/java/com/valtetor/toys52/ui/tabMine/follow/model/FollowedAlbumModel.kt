/*
 * Supplies pages of followed albums by forwarding the caller's paging arguments to the inherited
 * apiService along with a session token.
 */
package com.valtetor.toys52.ui.tabMine.follow.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedAlbumContract
import io.reactivex.Observable

class FollowedAlbumModel: BaseModel(), FollowedAlbumContract.IModel {
    /**
     * DataCenter's token is read on every call, so each request carries whatever token is current
     * at that moment.
     */
    override fun requestAlbums(type: Int, page:String, page_size:String): Observable<BaseBeanList<AlbumResponseBean>> {
        return apiService.getFollowedAlbums(DataCenter.instance.token, type, page, page_size)
    }

}
