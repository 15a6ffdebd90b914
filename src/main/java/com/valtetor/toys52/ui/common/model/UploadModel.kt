package com.valtetor.toys52.ui.common.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.common.contract.UploadContract

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class UploadModel : BaseModel(), UploadContract.IModel {
    override fun uploadImage(compressedFilePath: String, albumId: Int): Observable<BaseBean<UploadAlbumResponseBean>> {
        // Only the File reference is stored here, because OkHttp reads the bytes when the body is
        // written. A missing or unreadable path therefore fails at that point, not at this call.
        val requestBody = RequestBody.create(
                MediaType.parse("image/*"),
                File(compressedFilePath))
        return apiService.uploadAlbum(DataCenter.instance.token, requestBody,albumId)
    }
}
