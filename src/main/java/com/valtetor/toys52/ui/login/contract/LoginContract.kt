/*
 * Declares the login screen contract and splits each action three ways. Presenter methods take
 * plain arguments. The matching model methods, whose names end in 2, return Observables of wrapped
 * responses. View callbacks receive the results.
 */
package com.valtetor.toys52.ui.login.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.LoginResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface LoginContract {

    interface IView : BaseView {

        fun onLoginSuccess(loginResult: LoginResponseBean)

        /**
         * Takes a nullable list, passed on from the data of the list response.
         */
        fun showTopics(data: List<TopicResponseBean>?)

        /**
         * Carries no payload; the presenter stores the user info in DataCenter before it calls
         * this.
         */
        fun onUserInfoLoaded()
    }

    interface IPresenter {

        fun login(username: String, password: String)

        fun loginByOther(clientId: String?, accessToken: String?, uid: String?, openid: String?)

        fun getInterestedTopics(type: Int, page: String, pageSize: String)

        fun requestMineInfo()
    }

    interface IModel {

        fun login2(username: String, password: String): Observable<BaseBean<LoginResponseBean>>

        fun loginByOther2(clientId: String?, accessToken: String?, uid: String?, openid: String?): Observable<BaseBean<LoginResponseBean>>

        fun getFollowedTopics2(type: Int, page: String, pageSize: String): Observable<BaseBeanList<TopicResponseBean>>

        fun requestMineInfo2(): Observable<BaseBean<UserInfoResponseBean>>
    }
}
