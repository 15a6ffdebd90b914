/*
 * Declares the roles for changing the head picture: the presenter takes an image URL, the model
 * returns the wrapped response stream, and the view receives the unwrapped bean.
 */
package com.valtetor.toys52.ui.tabMine.setting.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.EditUserHeadPicResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface EditHeadPicContract {
    interface IPresenter {
        fun updateUserImage(imageUrl:String)
    }

    interface IModel {
        fun updateUserImage2(imageUrl:String):Observable<BaseBean<EditUserHeadPicResponseBean>>
    }

    interface IView: BaseView {
        fun showUpdatedHeadPic(responseBean: EditUserHeadPicResponseBean)
    }
}
