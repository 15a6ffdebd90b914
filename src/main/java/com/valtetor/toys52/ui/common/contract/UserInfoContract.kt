/*
 * Defines the roles for loading a user's profile by id and the unread message count. Both view
 * callbacks have empty default bodies, so a screen overrides only the result it shows.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface UserInfoContract {
    interface IView : BaseView {
        fun onUserInfo(responseBean: UserInfoResponseBean){

        }
        fun onMessageCount(responseBean: MessageCountResponseBean){

        }
    }

    interface IPresenter {

        fun loadUserInfo(userId: Int)

        fun loadMessageCount()

    }

    interface IModel {

        /**
         * The model returns the response still wrapped in BaseBean, while the view receives the
         * bare bean, so the presenter does the unwrapping.
         */
        fun requestUserInfo2(userId: Int): Observable<BaseBean<UserInfoResponseBean>>

        fun requestMessageCount(): Observable<BaseBean<MessageCountResponseBean>>
    }
}
