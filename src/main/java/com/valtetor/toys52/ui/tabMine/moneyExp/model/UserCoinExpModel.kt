/*
 * Supplies credit-list pages from the API service inherited from BaseModel, passing the user, list
 * type and paging window through unchanged.
 */
package com.valtetor.toys52.ui.tabMine.moneyExp.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.moneyExp.contract.UserCoinExpContract
import io.reactivex.Observable

/**
 * description:用户金豆金币经验model类
 */
class UserCoinExpModel : BaseModel(), UserCoinExpContract.IModel{

    override fun fetchCreditList(
        userId: Int,
        coinExpType: Int,
        offset: Int,
        pageSize: Int
    ): Observable<BaseBean<CreditResponseBean>> {
        // The token is read from DataCenter on each call and is not stored in the model.
        return apiService.getCreditList(userId, DataCenter.instance.token, coinExpType, offset, pageSize)
    }
}
