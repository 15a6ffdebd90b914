/*
 * Defines the contract for creating, updating and deleting an album, pairing each presenter action
 * with a model call that returns an observable and a view callback for success.
 */
package com.valtetor.toys52.ui.album.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.AlbumDeleteReponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface AlbumEditContract {

    interface IView : BaseView {
        fun onAlbumCreated()
        fun onAlbumUpdateFinished()
        /**
         * Only deletion hands a response body to the view; create and update signal completion
         * without data.
         */
        fun onAlbumDeleted(response: AlbumDeleteReponseBean)
    }

    interface IPresenter {
        fun updateAlbum(id: Int, title: String, description: String)
        fun createAlbum(title: String, description: String)
        fun deleteAlbum(id: Int)
    }

    interface IModel {
        fun updateAlbum3(id: Int, title: String, description: String): Observable<BaseBeanNoData>
        fun createAlbum2(title: String, description: String): Observable<BaseBeanNoData>
        fun deleteAlbum2(id: Int): Observable<BaseBean<AlbumDeleteReponseBean>>
    }
}
