/*
 * Defines the contract for editing an album's title and description: the presenter loads the album
 * and submits changes, the model returns Rx observables from the server, and the view gets the
 * album list or an update signal.
 */
package com.valtetor.toys52.ui.album.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface AlbumDescEditContract {

    interface IView : BaseView {
        /**
         * The list is nullable, so the view must handle a missing payload as well as an empty one.
         */
        fun showAlbums(albums: List<AlbumResponseBean>?)
        fun onAlbumUpdated()
    }

    interface IPresenter {
        fun getAlbumInfo(id: Int)
        fun updateAlbum(id: Int, title: String, description: String)
    }

    interface IModel {
        fun getAlbumInfo2(id: Int): Observable<BaseBeanList<AlbumResponseBean>>
        fun updateAlbum2(id: Int, title: String, description: String): Observable<BaseBeanNoData>
    }
}
