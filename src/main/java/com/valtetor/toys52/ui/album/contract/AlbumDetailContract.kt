/*
 * Defines the contract for showing one album: the presenter fetches by id, the model yields a
 * list-shaped response, and the view receives a single, possibly null album.
 */
package com.valtetor.toys52.ui.album.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface AlbumDetailContract {

    interface IView : BaseView {
        fun showAlbum(album: AlbumResponseBean?)
    }

    interface IPresenter {
        fun getAlbumInfo(id: Int)
    }

    interface IModel {
        fun getAlbumInfo3(id: Int): Observable<BaseBeanList<AlbumResponseBean>>
    }
}
