/*
 * Declares the roles for sending feedback made of content, images and contact strings. The model's
 * stream carries no data bean, so the view only gets a completion callback.
 */
package com.valtetor.toys52.ui.tabMine.setting.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface UserFeedbackContract {
    interface IPresenter {
        fun sendUserFeedback(content:String,images:String,contact:String)
    }

    interface IModel {
        fun sendUserFeedback2(content:String,images:String,contact:String):Observable<BaseBeanNoData>
    }

    interface IView: BaseView {
        fun onFeedbackSubmitted()
    }
}
