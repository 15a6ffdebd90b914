/*
 * Fetches one page of likes for an object by passing the token from DataCenter.instance, followed
 * by the type, id, offset and limit as given, to apiService.requestLikeList, and returns its
 * Observable.
 */
package com.valtetor.toys52.ui.article.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.article.contract.LikeListContract
import com.valtetor.toys52.ui.base.model.BaseModel

import io.reactivex.Observable

class LikeListModel : BaseModel(), LikeListContract.IModel {

    override fun requestLikeList(objType: String, objId: String, offset: Int, limit: Int)
            : Observable<BaseBean<LikeListResponseBean>> =
            apiService.requestLikeList(DataCenter.instance.token, objType, objId, offset, limit)
}
