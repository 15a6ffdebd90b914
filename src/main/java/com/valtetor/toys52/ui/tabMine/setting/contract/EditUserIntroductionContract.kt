/*
 * Declares the roles for editing the user's introduction text: the presenter takes the summary
 * string, the model returns it as a BaseBean-wrapped stream, and the view gets the unwrapped bean.
 */
package com.valtetor.toys52.ui.tabMine.setting.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UserSummaryResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface EditUserIntroductionContract {
    interface IPresenter {
        fun editUserIntroduction(summary:String)
    }

    interface IModel {
        fun editUserIntroduction2(summary:String):Observable<BaseBean<UserSummaryResponseBean>>
    }

    interface IView: BaseView {
        fun showUpdatedIntroduction(responseBean: UserSummaryResponseBean)
    }
}
