/*
 * Defines the roles for listing followed albums: the model returns one page as an observable, the
 * presenter subscribes to it, and the view receives the album list.
 */
package com.valtetor.toys52.ui.tabMine.follow.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface FollowedAlbumContract {

    interface IModel {
        fun requestAlbums(type: Int, page:String, page_size:String): Observable<BaseBeanList<AlbumResponseBean>>
    }

    interface IView: BaseView {
        /**
         * The empty default body lets a view skip overriding this, but then loaded albums are
         * silently discarded.
         */
        fun showAlbums(albums: List<AlbumResponseBean>?) {

        }
    }

    interface IPresenter {
        fun getFollowedAlbums(type: Int, page:String, page_size:String)
    }

}
