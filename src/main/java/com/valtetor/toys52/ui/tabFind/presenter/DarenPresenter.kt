/*
 * Loads a page of talents. It asks the model for the list, routes it through the progress-showing
 * transformer tied to the current activity, and hands the list's data to the view on each
 * emission.
 */
package com.valtetor.toys52.ui.tabFind.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.goods.contract.DarenContract

class DarenPresenter(view: DarenContract.IView, model: DarenContract.IModel)
    : BasePresenter<DarenContract.IView, DarenContract.IModel>(view, model)
    , DarenContract.IPresenter {

    override fun loadTalents(page: Int, size: Int, type: Int, sort: Int) {
        // Nothing is requested while context is null, and the context must be a BaseActivity for
        // the cast below.
        context?.let {
            model?.loadTalents(page, size, type, sort)
                ?.compose(RxHttpReponseCompat
                    .applyTransformerWithProgress(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<DarenResponseBean>>(
                    it, view!!) {

                    // The view is read again at emission time, so a view cleared meanwhile gets no
                    // update.
                    override fun onNext(listBean: BaseBeanList<DarenResponseBean>) {
                        this@DarenPresenter.view?.showTalents(listBean.data)
                    }
                })
        }
    }
}
