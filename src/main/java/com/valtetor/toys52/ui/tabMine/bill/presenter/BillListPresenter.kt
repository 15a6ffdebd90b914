/*
 * Fetches one page of bills from the model, runs the response through the list compat transformer
 * under a progress subscriber, and hands the page's data to the view.
 */
package com.valtetor.toys52.ui.tabMine.bill.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BillResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.bill.contract.BillListContract

class BillListPresenter(view: BillListContract.IView, model: BillListContract.IModel):BasePresenter<BillListContract.IView,BillListContract.IModel>(view,model),
    BillListContract.IPresenter {

    override fun getBillList(page: Int, limit: Int) {
        // If context or model is null, no request is made. Context must also be a BaseActivity for
        // the cast below, and view must be non-null for the subscriber.
        context?.let { context ->
            model?.let { model ->
                model.requestBillList2(page = page,limit = limit)
                    ?.compose(RxHttpReponseCompat.compatResultWithList(context as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<BaseBeanList<BillResponseBean>>(context,view!!) {
                        override fun onNext(bean: BaseBeanList<BillResponseBean>) {
                            // bean.data is passed on unchanged, so the view may receive a null
                            // list.
                            view?.showBillList(bean.data)
                        }
                    })
            }
        }
    }
}
