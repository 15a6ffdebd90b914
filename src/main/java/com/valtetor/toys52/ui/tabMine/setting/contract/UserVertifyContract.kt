/*
 * Declares the roles for verifying a mobile number with a code. The model returns a
 * BaseBean-wrapped stream, but the view is only told that verification succeeded and is not given
 * the bean.
 */
package com.valtetor.toys52.ui.tabMine.setting.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface UserVertifyContract {
    interface IPresenter {
        fun verifiedUserInfo(mobile:String,verify_code:String)
    }

    interface IModel {
        fun verifiedUserInfo2(mobile:String,verify_code:String):Observable<BaseBean<SendVertifyCodeResponseBean>>
    }

    interface IView: BaseView {
        fun onVerifySucceeded()
    }
}
