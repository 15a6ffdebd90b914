/*
 * Builds the network calls behind album description editing by passing the token stored in
 * DataCenter to the API service from BaseModel, and returns the observables for the presenter to
 * compose and subscribe to.
 */
package com.valtetor.toys52.ui.album.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumDescEditContract
import com.valtetor.toys52.ui.base.model.BaseModel
import io.reactivex.Observable

class AlbumDescEditModel : BaseModel(), AlbumDescEditContract.IModel {
    override fun updateAlbum2(id: Int, title: String, description: String): Observable<BaseBeanNoData> {
        // Sends id, title and description as form-data parts; every part is built from text, so
        // the id is converted first, for example 42 becomes "42".
        return apiService.updateAlbum(
            DataCenter.instance.getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("id", createFormDataRequestBody(id.toString()))
                .putRequestBodyMap("title", createFormDataRequestBody(title))
                .putRequestBodyMap("description", createFormDataRequestBody(description))
                .build()
        )
    }

    override fun getAlbumInfo2(id: Int): Observable<BaseBeanList<AlbumResponseBean>> {
        return apiService.getAlbumInfo(DataCenter.instance.getToken(), id)
    }

}
