/*
 * Runs the introduction edit. The model builds the request stream, compatResult turns the BaseBean
 * stream into a stream of UserSummaryResponseBean, and a ProgressSubcriber passes each result to
 * the view.
 */
package com.valtetor.toys52.ui.tabMine.setting.presenter

import com.valtetor.toys52.bean.responsebean.UserSummaryResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.EditUserIntroductionContract

class EditUserIntroductionPresenter(view: EditUserIntroductionContract.IView, model: EditUserIntroductionContract.IModel) :
    BasePresenter<EditUserIntroductionContract.IView, EditUserIntroductionContract.IModel>(view, model),
    EditUserIntroductionContract.IPresenter {

    override fun editUserIntroduction(summary: String) {
        // With no context the edit is silently skipped. A null model also skips it through the
        // safe calls.
        val context = context ?: return
        model
            ?.editUserIntroduction2(summary)
            ?.compose(
                RxHttpReponseCompat.instance.compatResult(context as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<UserSummaryResponseBean>(context, view!!) {
                // The safe call drops the result if the view is gone by the time it arrives.
                override fun onNext(responseBean: UserSummaryResponseBean) {
                    view?.showUpdatedIntroduction(responseBean)
                }

            })
    }

}
