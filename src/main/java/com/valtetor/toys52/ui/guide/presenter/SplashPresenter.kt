/*
 * Loads the splash list once. The model is asked for the first page, and the request is bound to
 * the hosting BaseActivity. onNext then passes the response's data list to the view's
 * showSplashAds.
 */
package com.valtetor.toys52.ui.guide.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.SplashCrossResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.guide.contract.SplashContract

class SplashPresenter(view: SplashContract.IView, model: SplashContract.IModel) : BasePresenter<SplashContract.IView, SplashContract.IModel>(view, model), SplashContract.IPresenter {
    override fun loadSplashAds() {
        val context = context
        if (context != null && model != null) {
            // Offset 0 and Constants.REQUEST_LIMIT request the first page. setShowProgress(false)
            // is applied before subscribing, and the subscriber it returns is the one that gets
            // subscribed.
            model.loadSplashAds(0,Constants.REQUEST_LIMIT)?.compose(RxHttpReponseCompat.activityListTransformer(context as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<SplashCrossResponseBean>>(context, view!!) {
                    override fun onNext(t: BaseBeanList<SplashCrossResponseBean>) {

                        view?.let { it.showSplashAds(t.data) }
                }
            }.setShowProgress(false))
        }
    }
}
