/*
 * Runs a credit-list request through the model and hands the result to the view.
 * RxHttpReponseCompat converts the model's Observable so that the subscriber gets a bare
 * CreditResponseBean, and ProgressSubcriber is built with the context and the view.
 */
package com.valtetor.toys52.ui.tabMine.moneyExp.presenter

import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.moneyExp.contract.UserCoinExpContract

/**
 * description:用户金豆金币经验的Presenter层
 */
class UserMoneyExpPresenter : BasePresenter<UserCoinExpContract.IView, UserCoinExpContract.IModel>,
UserCoinExpContract.IPresenter{

    constructor(view: UserCoinExpContract.IView, model: UserCoinExpContract.IModel) : super(view, model)

    override fun getCreditList(userId: Int, coinExpType: Int, offset: Int, pageSize: Int) {
        // With no context nothing is requested, and the context must be a BaseActivity for the
        // cast below.
        context?.let {
            model?.fetchCreditList(userId, coinExpType, offset, pageSize)
                ?.compose(RxHttpReponseCompat.instance.compatResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<CreditResponseBean>(it, view!!){
                    override fun onNext(responseBean: CreditResponseBean) {
                        view?.showCreditList(responseBean)
                    }
                })
        }
    }

}
