/*
 * Declares the view, presenter and model roles for the follow tab's feed: the model supplies
 * observables of ad and timeline lists, the presenter exposes the load calls, and the view adds an
 * ad callback to the shared image-text view.
 */
package com.valtetor.toys52.ui.tabDynamic.view.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.common.contract.ImgTxtContract
import io.reactivex.Observable

/**
 * @description 关注 tab
 */
interface FollowListContract {
    interface IView : ImgTxtContract.IView {
        fun showAdverList(list: List<AdverResponseBean>?)
    }

    interface IPresenter {
        fun loadAdverList()
        fun loadTimeLine(post_id: String?, mIsRefresh: Int)
    }

    interface IModel {
        fun getAdverList(): Observable<BaseBeanList<AdverResponseBean>>
        /**
         * Unlike getAdverList, this may return null instead of an observable.
         */
        fun getTimeLine(
            limit: Int,
            direction: String?
        ): Observable<BaseBeanList<TimeLineResponseBean>>?
    }

}
