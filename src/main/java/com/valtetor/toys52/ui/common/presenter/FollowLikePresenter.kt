/*
 * Sends follow and like requests through the model and hands each parsed response to the view.
 * Both methods stop when no context is attached, wrap the model's observable with the activity
 * transformer from RxHttpReponseCompat, and subscribe with a ProgressSubcriber whose onNext
 * forwards the bean. The Int argument named model is never sent with a request; it is only passed
 * back to the view callback with the result.
 */
package com.valtetor.toys52.ui.common.presenter

import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract

/**
 * 关注和喜欢的业务逻辑实现
 */
class FollowLikePresenter(view: FollowLikeContract.IView, model: FollowLikeContract.IModel):
        BasePresenter<FollowLikeContract.IView, FollowLikeContract.IModel>(view, model),
        FollowLikeContract.IPresenter {

    /**
     * The model parameter shadows the presenter's model property, so the request goes through
     * this.model while the callback below receives the Int.
     */
    override fun followUser(path: String, target_id: String, followType: FollowType, model: Int) {

        // Without a context there is nothing to cast to BaseActivity or to build the subscriber
        // with, so no request is made.
        val context = context ?: return

        this.model?.followUser(path, target_id, followType)?.compose(RxHttpReponseCompat
                .activityTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<FollowResponseBean>(
                        context, view!!) {

                    override fun onNext(t: FollowResponseBean) {

                        deliverResponse(t)
                    }

                    fun deliverResponse(bean: FollowResponseBean) {

                        view?.onFollowResult(bean, model)
                    }
                }
        )
    }

    /**
     * The same shadowing applies here: this.model makes the request and the Int model reaches
     * onLikeResult.
     */
    override fun likeObject(objType: String, objId: String, model: Int) {

        val context = context ?: return

        this.model?.likeObject(objType, objId)?.compose(RxHttpReponseCompat
                .activityTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<LikeResponseBean>(
                        context, view!!) {

                    override fun onNext(t: LikeResponseBean) {

                        deliverResponse(t)
                    }

                    fun deliverResponse(bean: LikeResponseBean) {

                        view?.onLikeResult(bean, model)
                    }
                }
        )
    }
}
