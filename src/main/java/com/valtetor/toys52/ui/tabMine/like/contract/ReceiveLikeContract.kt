/*
 * Splits paged loading of a like list into three roles: the presenter's loadLikes asks the model
 * for one page, and the view receives the resulting list.
 */
package com.valtetor.toys52.ui.tabMine.like.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface ReceiveLikeContract {
    interface IView : BaseView {
        /**
         * The list may be null, so implementations must handle a missing list.
         */
        fun showLikes(likes: List<MsgLikeResponseBean>?)
    }
    interface IModel {
        fun requestLikes(page: Int, size: Int): Observable<BaseBeanList<MsgLikeResponseBean>>
    }
    interface IPresenter {
        fun loadLikes(page: Int, size: Int)
    }
}
