/*
 * Supplies one page of received likes to the presenter as an Observable built by the shared API
 * service.
 */
package com.valtetor.toys52.ui.tabMine.like.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.like.contract.ReceiveLikeContract

import io.reactivex.Observable

class ReceiveLikeModel : BaseModel(), ReceiveLikeContract.IModel {
    /**
     * The token is read from DataCenter on every call rather than stored, so each request carries
     * the value held at that moment.
     */
    override fun requestLikes(page: Int, size: Int): Observable<BaseBeanList<MsgLikeResponseBean>> =
        apiService.requestReceiveLike(DataCenter.getInstance().token, page, size)

}
