/*
 * Presenter that loads one topic's detail: the model's wrapped response goes through the
 * single-result transformer tied to the host activity, and a progress subscriber passes the
 * unwrapped bean to the view.
 */
package com.valtetor.toys52.ui.topic.presenter

import com.valtetor.toys52.bean.responsebean.TopicInfoResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.topic.contract.TopicInfoContract

class ThemeInfoPresenter(view: TopicInfoContract.IView, model: TopicInfoContract.IModel):
        BasePresenter<TopicInfoContract.IView, TopicInfoContract.IModel>(view, model), TopicInfoContract.IPresenter {

    override fun getTopicDetail(id: Int) {
        // Skipped silently without a context or model; the context must be a BaseActivity and the
        // view non-null, or the cast and view!! throw.
        context?.let { context ->
            model?.run {
                fetchTopicDetail(id)
                        .compose(RxHttpReponseCompat.compatResult(context as BaseActivity))
                        .subscribe(object : ProgressSubcriber<TopicInfoResponseBean>(context, view!!) {
                            override fun onNext(responseBean: TopicInfoResponseBean) {
                                this@ThemeInfoPresenter.view?.showTopicInfo(responseBean)
                            }
                        })
            }
        }
    }
}
