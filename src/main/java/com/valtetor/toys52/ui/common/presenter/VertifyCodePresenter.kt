/*
 * Requests verification codes for a phone number through the model and reports each result to the
 * view. Both methods run only when context is non-null and cast it to BaseActivity, so the
 * presenter must be attached to such an activity. Each model stream goes through a transformer
 * built by RxHttpReponseCompat for that activity, then into a ProgressSubcriber built with the
 * view. Only onNext is overridden here.
 */
package com.valtetor.toys52.ui.common.presenter

import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract.IModel
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract.IPresenter
import com.valtetor.toys52.ui.common.contract.VertifyCodeContract.IView

class VertifyCodePresenter(view: IView, model: IModel) : BasePresenter<IView, IModel>(view, model), IPresenter {
    /**
     * Sends the phone number together with the image code the user typed, through the model's
     * sendVertifyCode2 call.
     */
    override fun sendVertifyCode(telNo: String, imgVertifyCode: String) {
        context?.let { context ->
            model?.sendVertifyCode2(telNo, imgVertifyCode)
                    ?.compose(RxHttpReponseCompat.instance.toVertifyCodeTransformer(context as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<SendVertifyCodeResponseBean>(context, view!!) {
                        // Success only tells the view that the code was sent; the response bean
                        // itself is not used.
                        override fun onNext(bean: SendVertifyCodeResponseBean) {
                            view?.onVertifyCodeSent()
                        }
                    }
            )
        }
    }

    /**
     * Fetches the image code for the given mobile number; the view receives the whole model in
     * onImgVertifyCode.
     */
    override fun loadImgVertifyCode(mobile: String) {
        context?.let { context ->
            model?.fetchImgVertifyCode(mobile)?.compose(RxHttpReponseCompat.instance.toImgVertifyCodeTransformer(context as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<ImgVertifyCodeModel>(context, view!!) {
                        override fun onNext(bean: ImgVertifyCodeModel) {
                            view?.onImgVertifyCode(bean)
                        }
                    })
        }

    }
}
