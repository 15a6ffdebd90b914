/*
 * Declares the view, presenter and model roles for a paged credit list: the presenter asks the
 * model for one page, the model returns it as an Observable, and the view receives the unwrapped
 * CreditResponseBean.
 */
package com.valtetor.toys52.ui.tabMine.moneyExp.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

/**
 * description:用户金豆金币经验契约类
 */
interface UserCoinExpContract {

    //View
    interface IView : BaseView {

        fun showCreditList(responseBean: CreditResponseBean)

    }

    //Presenter
    interface IPresenter {

        fun getCreditList(userId: Int, coinExpType: Int, offset: Int, pageSize: Int)

    }

    //Model
    interface IModel {

        fun fetchCreditList(userId: Int, coinExpType: Int, offset: Int, pageSize: Int): Observable<BaseBean<CreditResponseBean>>

    }

}
