/*
 * Defines the contract for album search: the presenter takes paging and type arguments, while the
 * model call also takes a search string that the presenter signature does not carry.
 */
package com.valtetor.toys52.ui.album.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface AlbumListContract {

    interface IView : BaseView {
        /**
         * 展示搜索结果
         */
        fun showSearchResults(albums: List<AlbumResponseBean>?) {}
    }

    interface IPresenter {
        /**
         * 搜索作品集
         */
        fun searchAlbums(page: Int, pageSize: Int, type: Int)
    }

    interface IModel {
        /**
         * 搜索作品集
         */
        fun searchAlbums(page: Int, pageSize: Int, type: Int, search: String): Observable<BaseBeanList<AlbumResponseBean>>
    }

}
