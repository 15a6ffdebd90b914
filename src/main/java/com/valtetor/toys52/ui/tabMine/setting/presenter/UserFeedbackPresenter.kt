/*
 * Submits the user's feedback text, image list and contact through the model and tells the view
 * once the request emits an item. The request is passed through
 * RxHttpReponseCompat.compatNoDataResult, bound to the current activity, and consumed by a
 * ProgressSubcriber whose onNext calls back into the presenter's view.
 */
package com.valtetor.toys52.ui.tabMine.setting.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.setting.contract.UserFeedbackContract

class UserFeedbackPresenter(view: UserFeedbackContract.IView, model: UserFeedbackContract.IModel) : BasePresenter<UserFeedbackContract.IView, UserFeedbackContract.IModel?>(view, model), UserFeedbackContract.IPresenter {

    override fun sendUserFeedback(content: String, images: String, contact: String) {
        // Nothing is sent without a context, and the context must be a BaseActivity because it is
        // cast to one below.
        val context = context ?: return
        model ?: return
        model?.sendUserFeedback2(content, images, contact)?.compose(RxHttpReponseCompat.compatNoDataResult(context as BaseActivity))?.subscribe(object : ProgressSubcriber<Any>(context, view!!) {
            override fun onNext(t: Any) {
                // The emitted item is ignored; any emission counts as a successful submission.
                this@UserFeedbackPresenter.view?.onFeedbackSubmitted()
            }
        })
    }
}
