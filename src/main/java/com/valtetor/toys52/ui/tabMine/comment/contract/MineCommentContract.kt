/*
 * Sets the view, presenter and model roles for the comment screens. The presenter takes paging and
 * delete requests and fetches through the model's Observables. It reports back through the view
 * callbacks.
 */
package com.valtetor.toys52.ui.tabMine.comment.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface MineCommentContract {

    /**
     * Each callback has an empty default body, so a view overrides only the ones it uses; the
     * lists may arrive null.
     */
    interface IView : BaseView {
        fun onDeleteSuccess() {}
        fun showReceivedComments(list : List<DetailCommentResponseBean>?) {}
        fun showSentComments(list : List<DetailCommentResponseBean>?) {}
    }

    interface IPresenter {
        fun deleteComment(id : Int)
        fun getReceivedComments(page : Int,pageSize:Int)
        fun getSentComments(page : Int,pageSize:Int)
    }

    interface IModel {
        /**
         * The presenter's deleteComment calls this method.
         */
        fun deleteComment2(id : Int): Observable<BaseBeanNoData>
        fun requestReceivedComments(page : Int,pageSize:Int): Observable<BaseBeanList<DetailCommentResponseBean>>
        fun requestSentComments(page : Int,pageSize:Int): Observable<BaseBeanList<DetailCommentResponseBean>>
    }
}
