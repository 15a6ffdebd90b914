/*
 * Loads the welcome screen's advert and lets it be cancelled. loadAdvert keeps the subscription
 * from onSubscribe in disposable, and skipAdvert disposes it. Skipping therefore stops a response
 * that has not yet arrived from reaching the view.
 */
package com.valtetor.toys52.ui.guide.presenter

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.guide.contract.GuideWelcomeContract
import io.reactivex.disposables.Disposable

class GuideWelcomePresenter(view: GuideWelcomeContract.IView, model: GuideWelcomeContract.IModel) : BasePresenter<GuideWelcomeContract.IView, GuideWelcomeContract.IModel>(view, model), GuideWelcomeContract.IPresenter {


    /**
     * Subscription of the advert request, disposed when the advert is skipped
     */

    private var disposable: Disposable?=null

    override fun loadAdvert() {
        val context = context
        if (context != null && model != null) {


            // Uses defaultTransformer rather than an activity-bound one, so the context is not
            // cast to BaseActivity here.
            model.loadAdvert()?.compose(RxHttpReponseCompat.defaultTransformer())?.subscribe(object : ProgressSubcriber<BaseBean<AdverResponseBean>>(context, view!!) {
                override fun onNext(t: BaseBean<AdverResponseBean>) {

                    // A successful response shows its data and a failed one reports its message. A
                    // failed response with a null message gets no view callback.
                    if (t.success())
                        view?.showAdvert(t.data)
                    else
                        t.message.let {
                            if (it!=null)
                             view?.onLoadError(it)

                        }

                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    disposable=d
                }
            })

        }
    }

    /**
     * Before loadAdvert has subscribed, disposable is null and skipping does nothing.
     */
    override fun skipAdvert() {

        disposable?.let {
            it.dispose()
        }
    }


}
