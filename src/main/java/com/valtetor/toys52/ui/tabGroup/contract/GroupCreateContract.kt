/*
 * Contract for creating or editing a group: the presenter loads an existing group's detail through
 * requestGroupDetail2 for showGroupDetail, and submits the form through createOrModifyCommunity2,
 * after which the view gets showCreateSuccess.
 */
package com.valtetor.toys52.ui.tabGroup.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface GroupCreateContract {
    interface IView: BaseView {
        fun showGroupDetail(detail: CommunityDetailResponseBean)
        fun showCreateSuccess()
    }

    interface IPresenter {
        fun loadGroupDetail(id: Int)
        /**
         * Takes the same six values, in the same order, that the model's createOrModifyCommunity2
         * takes.
         */
        fun createOrModifyGroup(id: Int, banner: String, logoUrl: String, communityName: String, describe: String, openFlag: Int)
    }

    interface IModel {
        fun requestGroupDetail2(id: Int): Observable<BaseBean<CommunityDetailResponseBean>>
        fun createOrModifyCommunity2(id: Int, banner: String, logoUrl: String, communityName: String, describe: String, openFlag: Int): Observable<BaseBeanNoData>
    }
}
