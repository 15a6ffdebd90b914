/*
 * Defines the roles for phone verification in two steps. First the code fetches an image code for
 * a mobile number, then it sends a verification request with the number and that image code. The
 * view's image-code callback accepts a null model.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.ImgVertifyCodeModel
import com.valtetor.toys52.bean.responsebean.SendVertifyCodeResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface VertifyCodeContract {
    interface IView : BaseView {

        fun onImgVertifyCode(model: ImgVertifyCodeModel?)

        fun onVertifyCodeSent()

    }

    interface IPresenter {

        fun loadImgVertifyCode(mobile: String)

        fun sendVertifyCode(telNo: String, imgVertifyCode: String)

    }

    interface IModel {
        /**
         * This response comes back bare, not wrapped in BaseBean like the send result.
         */
        fun fetchImgVertifyCode(mobile: String): Observable<ImgVertifyCodeModel>

        fun sendVertifyCode2(telNo: String, imgVertifyCode: String): Observable<BaseBean<SendVertifyCodeResponseBean>>

    }
}
