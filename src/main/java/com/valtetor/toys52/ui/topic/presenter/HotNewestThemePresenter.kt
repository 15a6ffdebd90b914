/*
 * Presenter that loads a page of themes: it asks the model for the list, runs it through the
 * list-result transformer bound to the host activity, and subscribes with a progress subscriber
 * that hands the list's data to the view.
 */
package com.valtetor.toys52.ui.topic.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.topic.contract.HotThemeContract

class HotNewestThemePresenter(view: HotThemeContract.IView, model: HotThemeContract.IModel):
        BasePresenter<HotThemeContract.IView, HotThemeContract.IModel>(view, model), HotThemeContract.IPresenter {

    override fun getHotNewestThemeList(type: Int, page: Int, pageSize: Int) {
        // Does nothing without a context or model; otherwise the context must be a BaseActivity
        // and the view non-null, or the cast and view!! throw.
        context?.let { context ->
            model?.run {
                fetchThemeList(type, page, pageSize)
                        .compose(RxHttpReponseCompat.compatListResult(context as BaseActivity))
                        .subscribe(object : ProgressSubcriber<BaseBeanList<TopicResponseBean>>(context, view!!) {
                            override fun onNext(beanList: BaseBeanList<TopicResponseBean>) {
                                this@HotNewestThemePresenter.view?.showThemeList(beanList.data)
                            }
                        })
            }
        }
    }
}
