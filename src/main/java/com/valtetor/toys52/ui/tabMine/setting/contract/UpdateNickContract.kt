/*
 * Declares the roles for changing the nickname: the presenter takes the new nick, the model
 * returns a BaseBean-wrapped stream, and the view gets the unwrapped response bean.
 */
package com.valtetor.toys52.ui.tabMine.setting.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UpdateUserNickResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface UpdateNickContract {
    interface IPresenter {
        fun updateUserNick(nick:String)
    }

    interface IModel {
        fun updateUserNick2(nick:String):Observable<BaseBean<UpdateUserNickResponseBean>>
    }

    interface IView: BaseView {
        fun showUpdatedNick(responseBean: UpdateUserNickResponseBean)
    }
}
