/*
 * Drives the interest-selection screen. Each method asks the model for an Observable and binds it
 * to the hosting BaseActivity through RxHttpReponseCompat.activityListTransformer. It then
 * subscribes a ProgressSubcriber whose onNext hands the response's data list to the view. The two
 * requests are independent, so either may be called first.
 */
package com.valtetor.toys52.ui.guide.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.guide.contract.ChooseInterestsContract

class ChooseInterestsPresenter(view: ChooseInterestsContract.IView, model: ChooseInterestsContract.IModel) : BasePresenter<ChooseInterestsContract.IView, ChooseInterestsContract.IModel>(view, model), ChooseInterestsContract.IPresenter {
    override fun loadTopics() {
        val context=context
        // With no context or model, the call returns without a request or any view callback. The
        // view must be non-null here, since it is passed with !!.
        if (context!=null&&model!=null)
        {


            model.loadAllTopics()?.compose(RxHttpReponseCompat.activityListTransformer(context as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<InterestAllTopicsResponseBean>>(context,view!!) {
                override fun onNext(t: BaseBeanList<InterestAllTopicsResponseBean>) {
                    view?.let { it.showTopics(t.data) }
                }
            })

        }
    }

    override fun submitInterests(followTopics: String) {

        val context=context
        if (context!=null&&model!=null)
        {


            // The context is cast to BaseActivity, so a host that is not one throws here. The
            // saved topics come back as the response's string list.
            model.submitInterests(followTopics)?.compose(RxHttpReponseCompat.activityListTransformer(context as BaseActivity))?.subscribe(object : ProgressSubcriber<BaseBeanList<String>>(context,view!!) {
                override fun onNext(t: BaseBeanList<String>) {
                    view?.let { it.showSelectedInterests(t.data) }
                }
            })

        }

    }
}
