/*
 * Contract for a group's detail screen: the presenter pulls the group's detail, a paged timeline
 * and an apply-or-quit action through the three model calls, and the view shows the detail, the
 * timeline or an empty state.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupDetailContract {
    interface IView: BaseView {
        fun showEmptyState()
        fun showGroupDetail(detail: CommunityDetailResponseBean)
        /**
         * The list may be null, and isLocalData lets the view tell entries read from local data
         * apart from those from a fresh request.
         */
        fun showTimeLine(timeLineResponse: List<TimeLineResponseBean>?, isLocalData: Boolean)
    }

    interface IPresenter {
        fun loadGroupDetail(id: Int)
        fun loadTimeLine(id: Int, page: Int, pageSize: Int, tryForceLoad: Boolean)
        fun applyOrQuitGroup(id: Int)
    }

    interface IModel {
        fun requestGroupDetail3(id: Int): Observable<BaseBean<CommunityDetailResponseBean>>
        fun requestTimeLine(tblObj: TblCrossForm): Observable<BaseBeanList<TimeLineResponseBean>>
        fun applyOrQuitGroup2(id: Int): Observable<BaseBeanNoData>
    }
}
