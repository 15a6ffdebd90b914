/*
 * Defines the view, presenter and model roles for posting a comment: the presenter's commentAdd
 * has the same arguments as the model's, which returns an Observable, and the view is told through
 * onCommentAdded.
 */
package com.valtetor.toys52.ui.article.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface ArticleCommentContract {

    interface IView : BaseView {

        fun onCommentAdded()
    }

    interface IPresenter {

        fun commentAdd(objId: Int, objType: Int,
                       content: String, parentId: Int)
    }

    interface IModel {

        fun commentAdd(objId: Int, objType: Int,
                       content: String, parentId: Int): Observable<BaseBeanNoData>
    }
}
