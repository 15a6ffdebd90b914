/*
 * Fetches a user's profile and the unread message count and passes each to the view. A profile
 * also updates the shared DataCenter cache, but only when it belongs to the signed-in user, so
 * loading someone else's profile leaves the cached user unchanged. The count request needs a
 * stored token and is skipped without one.
 */
package com.valtetor.toys52.ui.common.presenter

import android.text.TextUtils
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.common.utils.TLog
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UserInfoContract

class UserInfoPresenter(view: UserInfoContract.IView, model: UserInfoContract.IModel)
    : BasePresenter<UserInfoContract.IView, UserInfoContract.IModel>(view, model), UserInfoContract.IPresenter {

    override fun loadUserInfo(userId: Int) {

        val context = context ?: return

        this.model?.requestUserInfo2(userId)?.compose(RxHttpReponseCompat
                .activityTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<UserInfoResponseBean>(context, view!!) {

                    override fun onNext(t: UserInfoResponseBean) {
                        deliverResponse(t)
                    }

                    fun deliverResponse(responseBean: UserInfoResponseBean) {

                        // This userId is DataCenter's signed-in id and shadows the requested
                        // userId parameter, so the check compares the response with the current
                        // user, not with the request.
                        val userId = DataCenter.instance.getUserId()
                        val userIdTmp = responseBean.user_id
                        // For example, with signed-in id 7, loading user 7 caches the response,
                        // while loading user 12 only forwards it; a null signed-in id never
                        // caches.
                        if (userId != null && userId == userIdTmp) {
                            DataCenter.instance.setUserInfo(responseBean)
                        }
                        view?.onUserInfo(responseBean)
                    }
                }
        )
    }

    override fun loadMessageCount() {

        val context = context ?: return

        // TextUtils.isEmpty treats both a null and an empty token as missing, so no request is
        // sent and the view gets no callback.
        if (TextUtils.isEmpty(DataCenter.instance.getToken())) {
            TLog.e(className, "token 是空的, UserInfoPresenter 停止 getUnreadMsgCount()")
            return
        }

        this.model?.requestMessageCount()?.compose(RxHttpReponseCompat
                .activityTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<MessageCountResponseBean>(context, view!!) {

                    override fun onNext(t: MessageCountResponseBean) {

                        deliverResponse(t)
                    }

                    fun deliverResponse(bean: MessageCountResponseBean) {

                        view?.onMessageCount(bean)
                    }
                }.showProgress(false)
        )
    }
}
