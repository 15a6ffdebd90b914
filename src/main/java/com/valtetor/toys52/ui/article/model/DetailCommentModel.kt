/*
 * Fetches one page of comments by forwarding the object id, type, offset and limit straight to
 * apiService.requestDetailComment, with no token attached, and returns its Observable unchanged.
 */
package com.valtetor.toys52.ui.article.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.ui.article.contract.ArticleDetailCommentContract
import com.valtetor.toys52.ui.base.model.BaseModel

import io.reactivex.Observable

class DetailCommentModel : BaseModel(), ArticleDetailCommentContract.IModel {

    override fun requestComments(objId: Int, objType: Int, offset: Int, limit: Int)
            : Observable<BaseBeanList<DetailCommentResponseBean>> =
            apiService.requestDetailComment(objId, objType, offset, limit)
}
