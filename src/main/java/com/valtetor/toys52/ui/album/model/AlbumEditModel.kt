/*
 * Turns album create, update and delete requests into API calls, each carrying the stored token
 * and a form-data body built with RequestBodyUtils, and returns the observables for the presenter
 * to subscribe to.
 */
package com.valtetor.toys52.ui.album.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.AlbumDeleteReponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumEditContract
import com.valtetor.toys52.ui.base.model.BaseModel
import io.reactivex.Observable

class AlbumEditModel : BaseModel(), AlbumEditContract.IModel {
    override fun createAlbum2(title: String, desc: String): Observable<BaseBeanNoData> {
        // Create sends only the title and description parts, with no id.
        return apiService.createAlbum(
            DataCenter.instance.getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("title", createFormDataRequestBody(title))
                .putRequestBodyMap("description", createFormDataRequestBody(desc))
                .build()
        )
    }

    override fun updateAlbum3(id: Int, title: String, desc: String): Observable<BaseBeanNoData> {
        // Uses the same form keys as the description-edit model's update: the id as text, then
        // title and description.
        return apiService.updateAlbum(
            DataCenter.instance.getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("id", createFormDataRequestBody(id.toString()))
                .putRequestBodyMap("title", createFormDataRequestBody(title))
                .putRequestBodyMap("description", createFormDataRequestBody(desc))
                .build()
        )
    }

    override fun deleteAlbum2(id: Int): Observable<BaseBean<AlbumDeleteReponseBean>> {
        // Delete sends the id under the key "collection_id", not "id" as update does; for example,
        // id 7 goes out as collection_id "7".
        return apiService.deleteAlbum(
            DataCenter.instance.getToken(),
            RequestBodyUtils()
                .putRequestBodyMap("collection_id", createFormDataRequestBody(id.toString()))
                .build()
        )
    }
}
