/*
 * Declares the roles for choosing interests: loading all topics for display and submitting the
 * chosen interests as one string. The model's submit reply is a string list, the same type the
 * view's selected-interests callback takes.
 */
package com.valtetor.toys52.ui.guide.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface ChooseInterestsContract {

    interface IView : BaseView {
        fun showTopics(topics: List<InterestAllTopicsResponseBean>?)
        fun showSelectedInterests(interests: List<String>?)
    }

    interface IPresenter {
        fun loadTopics()
        fun submitInterests(interests: String)
    }

    interface IModel {
        fun loadAllTopics(): Observable<BaseBeanList<InterestAllTopicsResponseBean>>
        fun submitInterests(interests: String): Observable<BaseBeanList<String>>
    }

}
