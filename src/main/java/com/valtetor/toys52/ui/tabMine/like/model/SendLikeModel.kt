/*
 * Supplies one page of sent likes to the presenter as an Observable from the shared API service.
 */
package com.valtetor.toys52.ui.tabMine.like.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.like.contract.SendLikeContract

import io.reactivex.Observable

class SendLikeModel : BaseModel(), SendLikeContract.IModel {
    /**
     * The token is fetched from DataCenter on each call, so it reflects the current stored value.
     */
    override fun requestLikes(page: Int, size: Int): Observable<BaseBeanList<MsgLikeResponseBean>> =
            apiService.getSendLike(DataCenter.getInstance().token, page, size)

}
