/*
 * Defines the roles for paging through comments on an object by offset and limit. The model
 * returns a BaseBeanList, but the view's showComments takes a plain list, so the presenter has to
 * turn one into the other.
 */
package com.valtetor.toys52.ui.article.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface ArticleDetailCommentContract {

    interface IView : BaseView {

        fun showComments(comments: List<DetailCommentResponseBean>)
    }

    interface IPresenter {

        fun loadComments(objId: Int, objType: Int, offset: Int, limit: Int)
    }

    interface IModel {

        fun requestComments(objId: Int, objType: Int,
                            offset: Int, limit: Int): Observable<BaseBeanList<DetailCommentResponseBean>>
    }
}
