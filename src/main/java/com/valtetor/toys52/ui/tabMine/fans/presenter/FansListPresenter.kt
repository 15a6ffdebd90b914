/*
 * Loads a page of fans for a target id. getFans takes the model's Observable, applies
 * RxHttpReponseCompat.compatResultWithList with the context as a BaseActivity, and subscribes
 * through a ProgressSubcriber built from the context and view. Its onNext forwards the list to
 * showFansList.
 */
package com.valtetor.toys52.ui.tabMine.fans.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.fans.contract.FansListContract

/**
 * FansListPresenter
 */

class FansListPresenter(view: FansListContract.IView, model: FansListContract.IModel) :
        BasePresenter<FansListContract.IView, FansListContract.IModel>(view, model),
        FansListContract.IPresenter {

    override fun getFans(offset: Int, limit: Int, targetId: Int) {
        // Both context and model must be present, or the call quietly does nothing.
        context?.let { ctx ->
            this.model?.let{
                it.fetchFans(offset,limit, targetId)?.compose(RxHttpReponseCompat.compatResultWithList(ctx as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<FansResponseBean>>(ctx, view!!) {
                    override fun onNext(beanList: BaseBeanList<FansResponseBean>) {
                        this@FansListPresenter.view?.showFansList(beanList.data)
                    }
                })
            }
        }
    }
}
