/*
 * Loads recommended goods page by page. The model's Observable goes through compatResultWithList
 * bound to the host activity, and a ProgressSubcriber forwards each result's list data to the
 * view.
 */
package com.valtetor.toys52.ui.tabDynamic.view.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabDynamic.view.contract.RecomdGoodContract

class RecomdGoodPresenter(view: RecomdGoodContract.IView, model: RecomdGoodContract.IModel)
    : BasePresenter<RecomdGoodContract.IView, RecomdGoodContract.IModel>(view, model), RecomdGoodContract.IPresenter {
    override fun loadGoods(page: Int, size: Int) {
        // Without a context or model nothing is requested. A context that is not a BaseActivity
        // makes the cast below throw.
        val context = context ?: return
        model?.getGoods(page, size)?.apply {
            compose(RxHttpReponseCompat.compatResultWithList(context as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(context, view!!){
                        override fun onNext(listBean: BaseBeanList<TimeLineResponseBean>) {
                            // Pages count from zero here, so page 0 flags a fresh first page,
                            // while page 1 or later flags a follow-on page.
                            view?.onTimeLineRefreshed(page == 0, listBean.data)
                        }

                    })
        }
    }

}
