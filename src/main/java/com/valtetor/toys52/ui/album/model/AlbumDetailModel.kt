/*
 * Fetches one album's information for the detail screen by forwarding the id and the stored token
 * to the API service; the result arrives wrapped as a list.
 */
package com.valtetor.toys52.ui.album.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumDetailContract
import com.valtetor.toys52.ui.base.model.BaseModel
import io.reactivex.Observable

class AlbumDetailModel : BaseModel(), AlbumDetailContract.IModel {
    override fun getAlbumInfo3(id: Int): Observable<BaseBeanList<AlbumResponseBean>> {
        return apiService.getAlbumInfo(DataCenter.instance.getToken(), id)
    }

}
