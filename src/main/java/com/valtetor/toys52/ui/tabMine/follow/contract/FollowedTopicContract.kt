/*
 * Defines the roles for listing followed topics: the model returns one page as an observable, the
 * presenter subscribes to it, and the view receives the topic list.
 */
package com.valtetor.toys52.ui.tabMine.follow.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface FollowedTopicContract {

    interface IModel {
        /**
         * Page and page size are passed as strings here, as in the album contract.
         */
        fun requestTopics(type: Int, page:String, page_size:String): Observable<BaseBeanList<TopicResponseBean>>
    }

    interface IView: BaseView {
        fun showTopics(topics: List<TopicResponseBean>?)
    }

    interface IPresenter {
        fun getFollowedTopics(type: Int, page:String, page_size:String)
    }

}
