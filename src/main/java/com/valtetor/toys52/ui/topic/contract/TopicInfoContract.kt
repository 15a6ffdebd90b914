/*
 * Contract tying a view, presenter and model for loading one topic's detail by its numeric id; the
 * model yields a wrapped bean and the view gets the unwrapped one.
 */
package com.valtetor.toys52.ui.topic.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.TopicInfoResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface TopicInfoContract {

    interface IView : BaseView {
        fun showTopicInfo(responseBean: TopicInfoResponseBean)
    }

    interface IPresenter {
        fun getTopicDetail(id: Int)
    }

    interface IModel {
        fun fetchTopicDetail(id: Int): Observable<BaseBean<TopicInfoResponseBean>>
    }

}
