/*
 * Declares the view, presenter and model roles for uploading an image and then publishing it as an
 * album. The presenter calls the model, whose Observables carry response envelopes, and the
 * presenter reports the unwrapped results back to the view.
 */
package com.valtetor.toys52.ui.photo.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface PreReleaseContract {

    interface IView : BaseView {

        /* 上传图集成功 */
        fun showUploadResult(bean: UploadAlbumResponseBean)

        /* 发布成功 */
        fun onPublishSuccess()

        /* 发布图集结果 */
        fun showPublishResult(bean: BaseBeanNoData)

        /* 显示错误message */
        fun showErrorMessage(err: String)

        fun showThrowable(throwable: Throwable)

        fun showFailure(throwable: Throwable)
    }


    interface IPresenter {
        fun uploadAlbum(compressedFilePath: String, type: Int)
        fun publishAlbum(images: String, desc: String, topicId: Int, collectionId: Int, brandId: Int, quanziId: Int)
    }


    interface IModel {
        /* 上传图集 */
        fun uploadAlbum(filePath: String, type: Int): Observable<BaseBean<UploadAlbumResponseBean>>

        /**
         * Returns an envelope with no payload, so a successful publish carries no data; the
         * presenter only turns it into onPublishSuccess.
         */
        fun addAlbum2(images: String, desc: String, topicId: Int, collectionId: Int, brandId: Int, quanziId: Int): Observable<BaseBeanNoData>
    }
}
