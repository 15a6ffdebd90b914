/*
 * Drives the login screen. Each public method gets an Observable from the model, composes it
 * through RxHttpReponseCompat for the current activity, and subscribes with a ProgressSubcriber
 * whose onNext hands the result to a private handler. Both login paths share one handler, which
 * stores the access token in DataCenter before it notifies the view. The user-info and topic
 * requests read that token, so they belong after a successful login.
 */
package com.valtetor.toys52.ui.login.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.LoginResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.login.contract.LoginContract

class LoginPresenter(view: LoginContract.IView, model: LoginContract.IModel)
    : BasePresenter<LoginContract.IView, LoginContract.IModel>(view, model), LoginContract.IPresenter {

    override fun login(username: String, password: String) {
        // Does nothing when context is null; otherwise the context must be a BaseActivity and view
        // must be non-null, or the cast or view!! throws.
        context?.apply {
            model?.login2(username, password)
                    ?.compose(RxHttpReponseCompat.compatResult(this as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<LoginResponseBean>(this, view!!) {
                        override fun onNext(t: LoginResponseBean) = handleLoginResponse(t)
                    })
        }
    }

    override fun requestMineInfo() {
        context?.apply {
            model?.requestMineInfo2()
                    ?.compose(RxHttpReponseCompat.compatResult(this as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<UserInfoResponseBean>(this, view!!) {
                        override fun onNext(t: UserInfoResponseBean) = handleUserInfo(t)
                    })
        }
    }

    override fun loginByOther(clientId: String?, accessToken: String?, uid: String?, openid: String?) {
        context?.apply {
            model?.loginByOther2(clientId, accessToken, uid, openid)
                    ?.compose(RxHttpReponseCompat.compatResult(this as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<LoginResponseBean>(this, view!!) {
                        override fun onNext(t: LoginResponseBean) = handleLoginResponse(t)
                    })
        }
    }

    /**
     * Uses compatListResult rather than compatResult because the model returns a BaseBeanList, not
     * a BaseBean.
     */
    override fun getInterestedTopics(type: Int, page: String, pageSize: String) {
        context?.apply {
            // the list response is passed on whole, not unwrapped to its data
            model?.getFollowedTopics2(type, page, pageSize)
                    ?.compose(RxHttpReponseCompat.compatListResult(this as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<BaseBeanList<TopicResponseBean>>(this, view!!) {
                        override fun onNext(t: BaseBeanList<TopicResponseBean>) = handleTopics(t)
                    })
        }
    }

    private fun handleLoginResponse(loginResponseBean: LoginResponseBean) {
        // The token is stored before the view is told, so any request the view starts from
        // onLoginSuccess already reads the new token.
        DataCenter.instance.token = loginResponseBean.access_token
        view?.apply {
            onLoginSuccess(loginResponseBean)
        }
    }

    private fun handleTopics(beanList: BaseBeanList<TopicResponseBean>) {
        view?.apply {
            showTopics(beanList.data)
        }
    }

    private fun handleUserInfo(userInfo: UserInfoResponseBean) {
        // The bean is cached first so that onUserInfoLoaded, which gets no argument, can read the
        // user info from DataCenter.
        DataCenter.instance.userInfo = userInfo
        view?.apply {
            onUserInfoLoaded()
        }
    }
}
