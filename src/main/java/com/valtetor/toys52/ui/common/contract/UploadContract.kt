/*
 * Defines the roles for uploading a compressed image file into the album identified by albumId.
 * The view is told only of success, because this contract declares no failure callback of its own.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface UploadContract {
    interface IView : BaseView {

        fun onUploadSuccess(response: UploadAlbumResponseBean)

    }

    interface IPresenter {

        fun uploadImage(compressedFilePath: String,albumId: Int)

    }

    interface IModel {

        fun uploadImage(compressedFilePath: String,albumId: Int): Observable<BaseBean<UploadAlbumResponseBean>>

    }
}
