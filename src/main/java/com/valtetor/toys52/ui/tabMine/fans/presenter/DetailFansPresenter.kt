/*
 * Connects the detail fans model to its view. getDetailFans takes the model's Observable, applies
 * the shared list result transformer with the context as a BaseActivity, and subscribes through a
 * ProgressSubcriber. Its onNext passes the list to the view.
 */
package com.valtetor.toys52.ui.tabMine.fans.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.local.enumtype.FansType
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.fans.contract.DetailFansContract

/**
 * DetailFansPresenter
 */

class DetailFansPresenter(view: DetailFansContract.IView, model: DetailFansContract.IModel) :
        BasePresenter<DetailFansContract.IView, DetailFansContract.IModel>(view, model),
        DetailFansContract.IPresenter {

    override fun getDetailFans(offset: Int, limit: Int, fansType: FansType, targetId: Int) {
        // With no context or no model, no request is made and the view gets no callback.
        context?.let { ctx ->
            this.model?.let{
                it.fetchDetailFans(offset,limit,fansType, targetId)?.compose(RxHttpReponseCompat.compatResultWithList(ctx as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<DetailFansResponseBean>>(ctx, view!!) {
                    override fun onNext(beanList: BaseBeanList<DetailFansResponseBean>) {
                        // data is passed on unchanged, null included, because showDetailFans
                        // accepts a nullable list.
                        this@DetailFansPresenter.view?.showDetailFans(beanList.data)
                    }
                })
            }
        }
    }
}
