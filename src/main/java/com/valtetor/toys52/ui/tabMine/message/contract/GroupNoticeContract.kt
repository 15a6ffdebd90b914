/*
 * Declares the three roles of the group notice screen: a model that returns Observables for the
 * notice page and the approve call, a presenter that drives them, and a view that receives the
 * results.
 */
package com.valtetor.toys52.ui.tabMine.message.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupNoticeContract {

    interface IView : BaseView {
        fun showNotices(list: List<GroupNoticeResponseBean>?)

        fun onAgreeSuccess(position: Int)
    }

    interface IPresenter {
        fun loadNotices(pageNum: Int, pageSize: Int)

        /**
         * position is never sent to the model; it is handed back through onAgreeSuccess so the
         * view can redraw that row.
         */
        fun agreeJoinOrRemove(groupId: Int, uid: Int, remark: String?, position: Int)
    }

    interface IModel {
        fun getNoticeMsg2(pageNum: Int, pageSize: Int): Observable<BaseBeanList<GroupNoticeResponseBean>>

        fun agreeJoinOrRemove(groupId: Int, uid: Int, remark: String?): Observable<BaseBeanNoData>
    }
}
