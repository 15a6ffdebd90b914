/*
 * Loads one page of followed topics and hands it to the view. The model's observable goes through
 * a transformer that RxHttpReponseCompat builds from the current activity, then a
 * ProgressSubcriber bound to that activity and view subscribes, and each emitted page's data
 * reaches showTopics.
 */
package com.valtetor.toys52.ui.tabMine.follow.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedTopicContract

class FollowedTopicPresenter(
    view: FollowedTopicContract.IView,
    model: FollowedTopicContract.IModel
): BasePresenter<FollowedTopicContract.IView, FollowedTopicContract.IModel>(view, model), FollowedTopicContract.IPresenter {

    override fun getFollowedTopics(type: Int, page:String, page_size:String) {
        // When context is null, no request is made; otherwise it must be a BaseActivity, or the
        // cast below throws ClassCastException.
        context?.let {
            model?.requestTopics(type, page, page_size)
                ?.compose(RxHttpReponseCompat.compatResultWithList(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<TopicResponseBean>>(it, view!!) {
                    override fun onNext(beanList: BaseBeanList<TopicResponseBean>) {
                        // The qualified receiver reads the presenter's view at delivery time; if
                        // it is null by then, the page is dropped.
                        this@FollowedTopicPresenter.view?.showTopics(beanList.data)
                    }
                })
        }
    }

}
