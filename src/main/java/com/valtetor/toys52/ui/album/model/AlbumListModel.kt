/*
 * Runs album search by forwarding page, page size, type and search text to the API service, and
 * returns the list observable unchanged.
 */
package com.valtetor.toys52.ui.album.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumListContract
import com.valtetor.toys52.ui.base.model.BaseModel
import io.reactivex.Observable

class AlbumListModel : BaseModel(), AlbumListContract.IModel {
    override fun searchAlbums(
        page: Int,
        pageSize: Int,
        type: Int,
        search: String
    ): Observable<BaseBeanList<AlbumResponseBean>> {
        // The argument order follows getSearchAlbums, where the token comes last rather than first
        // as in the other album calls.
        return apiService.getSearchAlbums(page, pageSize, type, search, DataCenter.instance.getToken())
    }

}
