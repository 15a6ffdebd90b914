/*
 * Drives the find tab. Each load method asks the model for one piece of data, composes it with a
 * transformer bound to the current activity, and subscribes a ProgressSubcriber that forwards the
 * result to the view. The three loads do not depend on each other and may be called in any order.
 * The keyword and header loads call showProgress(false) on their subscriber, while the timeline
 * load keeps the default.
 */
package com.valtetor.toys52.ui.tabFind.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabFind.contract.TabFindContract

class TabFindPresenter(view: TabFindContract.IView, model: TabFindContract.IModel)
    : BasePresenter<TabFindContract.IView, TabFindContract.IModel>(view, model),
    TabFindContract.IPresenter {

    override fun loadHotSearchKeywords() {
        context?.let {
            model?.getHotSearchKeywords2()
                ?.compose(RxHttpReponseCompat
                    .applyTransformerWithProgress(it as BaseActivity))
                ?.subscribe(
                    object : ProgressSubcriber<BaseBeanList<String>>(it, view!!) {

                        override fun onNext(dataList: BaseBeanList<String>) {
                            this@TabFindPresenter.view?.showHotSearchKeywords(dataList.data)
                        }

                    }.showProgress(false)
                )
        }
    }

    override fun loadFindHeader() {
        // If context or the model is null, or the model returns no stream, no request is made.
        context?.let {
            model?.getFindHeaderData2()
                ?.compose(RxHttpReponseCompat
                    .applyTransformer<FindHeaderResponseBean>(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<FindHeaderResponseBean>(it, view!!) {

                    // The header transformer emits the bare FindHeaderResponseBean rather than the
                    // BaseBean wrapper, so the result goes to the view without reading data.
                    override fun onNext(responseBean: FindHeaderResponseBean) {
                        this@TabFindPresenter.view?.showFindHeader(responseBean)
                    }

                }.showProgress(false))
        }
    }

    override fun loadRecommendTimeLine(page: Int, size: Int) {
        context?.let {
            model?.getRecommendTimeLine2(page, size)
                ?.compose(RxHttpReponseCompat
                    .applyTransformerWithProgress(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(
                    it, view!!) {

                    override fun onNext(dataList: BaseBeanList<TimeLineResponseBean>) {
                        // data may be null and is passed on as is, since the view's parameter
                        // accepts null.
                        this@TabFindPresenter.view?.showRecommendTimeLine(dataList.data)
                    }

                })
        }
    }
}
