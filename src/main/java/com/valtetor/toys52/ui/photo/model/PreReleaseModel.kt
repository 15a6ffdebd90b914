package com.valtetor.toys52.ui.photo.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.utils.CompressImageUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.photo.contract.PreReleaseContract
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class PreReleaseModel : BaseModel(), PreReleaseContract.IModel {

    /**
     * Fetched once when the model is created; if get() returns null, compressedImage below is null
     * as well.
     */
    private var compressUtils: CompressImageUtils? = CompressImageUtils.get()

    override fun uploadAlbum(filePath: String, type: Int): Observable<BaseBean<UploadAlbumResponseBean>> {
        val compressedImage = compressUtils?.compressImage(filePath)
        val compressedImgFile = File(compressedImage?.filePath)

        val requestBody = RequestBody.create(
            MediaType.parse("image/*"),
            compressedImgFile
        )

        return apiService.uploadAlbum(DataCenter.getInstance().token, requestBody, type)
    }

    override fun addAlbum2(images: String, desc: String, topicId: Int, collectionId: Int, brandId: Int, quanziId: Int): Observable<BaseBeanNoData> {
        // Each Int id and both strings become a separate form-data part, under the keys topic,
        // collection, brand, quanzi, images and text.
        return apiService.addAlbum(
            DataCenter.getInstance().token,
            RequestBodyUtils()
                .putRequestBodyMap("topic", RequestBodyUtils.createFormDataRequestBody(topicId))
                .putRequestBodyMap("collection", RequestBodyUtils.createFormDataRequestBody(collectionId))
                .putRequestBodyMap("brand", RequestBodyUtils.createFormDataRequestBody(brandId))
                .putRequestBodyMap("quanzi", RequestBodyUtils.createFormDataRequestBody(quanziId))
                .putRequestBodyMap("images", RequestBodyUtils.createFormDataRequestBody(images))
                .putRequestBodyMap("text", RequestBodyUtils.createFormDataRequestBody(desc))
                .build()
        )
    }


}
