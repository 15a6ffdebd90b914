/*
 * Defines the roles for paging through likes on an object, keyed by a string type and id with an
 * offset and limit. The view receives the whole LikeListResponseBean rather than a bare list.
 */
package com.valtetor.toys52.ui.article.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface LikeListContract {

    interface IView : BaseView {

        fun showLikeList(list: LikeListResponseBean)
    }

    interface IPresenter {

        fun loadLikeList(objType: String, objId: String, offset: Int, limit: Int)
    }

    interface IModel {

        fun requestLikeList(objType: String, objId: String,
                            offset: Int, limit: Int): Observable<BaseBean<LikeListResponseBean>>
    }
}
