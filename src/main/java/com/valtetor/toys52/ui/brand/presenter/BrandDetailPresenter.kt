/*
 * Connects the brand detail view to its model. Each request method builds an observable from the
 * model and runs it through the RxHttpReponseCompat result handler for the hosting activity. It
 * then subscribes with a ProgressSubcriber, whose onNext forwards the data to the view. Nothing is
 * requested unless both context and model are present.
 */
package com.valtetor.toys52.ui.brand.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.brand.contract.BrandDetailContract

class BrandDetailPresenter(view: BrandDetailContract.IView, model: BrandDetailContract.IModel) :
    BasePresenter<BrandDetailContract.IView, BrandDetailContract.IModel>(view, model), BrandDetailContract.IPresenter {

    /*获取赏品墙*/
    override fun getBrandContentList(
        type: Int, minId: Int, maxId: Int, page: Int, pageSize: Int, brandId: Int
    ) {
        // The context is copied to a local value so that the null check below can be smart-cast.
        // When the context or the model is null, the call does nothing and the view is never told.
        val context = context
        if (null != context && null != model) {
            val observable = model!!.requestBrandContentList2(type, minId, maxId, page, pageSize, brandId)
            // The context must be a BaseActivity, or the cast throws. handleListResult leaves the
            // BaseBeanList wrapper intact, so onNext unpacks bean.data itself.
            observable?.compose(RxHttpReponseCompat.handleListResult(context as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(context, view!!) {
                override fun onNext(bean: BaseBeanList<TimeLineResponseBean>) {
                    (this@BrandDetailPresenter.view)?.showBrandContentList(bean.data)
                }
            })
        }
    }

    /*获取品牌详情*/
    override fun getBrandInfo(brandId: Int) {
        val context = context
        if (null != context && null != model) {
            val observable = model!!.requestBrandInfo2(brandId)
            // Here handleResult turns BaseBean<BrandInfoResponseBean> into the bare bean, which is
            // why the subscriber's type is BrandInfoResponseBean. The view must be non-null when
            // this runs.
            observable?.compose(RxHttpReponseCompat.handleResult(context as BaseActivity))?.subscribe(object : ProgressSubcriber<BrandInfoResponseBean>(context, view!!) {
                override fun onNext(bean: BrandInfoResponseBean) {
                    (this@BrandDetailPresenter.view)?.showBrandInfo(bean)
                }
            })
        }
    }
}
