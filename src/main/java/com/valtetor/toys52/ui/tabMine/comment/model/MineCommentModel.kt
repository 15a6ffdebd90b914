/*
 * Implements the comment model by calling apiService with the token held in DataCenter. Each
 * method returns the Observable without subscribing to it, so threading and result handling are
 * left to the caller.
 */
package com.valtetor.toys52.ui.tabMine.comment.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.comment.contract.MineCommentContract
import io.reactivex.Observable

class MineCommentModel : BaseModel(), MineCommentContract.IModel {

    /**
     * page and pageSize are passed on unchanged; nothing here checks their range.
     */
    override fun requestReceivedComments(page : Int,pageSize:Int): Observable<BaseBeanList<DetailCommentResponseBean>> {
        return apiService.requestReceiveCommentList(DataCenter.instance.token,page, pageSize)
    }

    override fun requestSentComments(page : Int,pageSize:Int): Observable<BaseBeanList<DetailCommentResponseBean>> {
        return apiService.requestSendCommentList(DataCenter.instance.token,page,pageSize)
    }

    /**
     * The id travels as a form-data body part under the key comment_id, built through
     * RequestBodyUtils' map builder.
     */
    override fun deleteComment2(id: Int): Observable<BaseBeanNoData> {
        return apiService.deleteComment(DataCenter.instance.token,
                RequestBodyUtils().putRequestBodyMap("comment_id", RequestBodyUtils.createFormDataRequestBody(id))
                        .build())
    }
}
