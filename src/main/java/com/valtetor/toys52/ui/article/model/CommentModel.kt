/*
 * Sends a new comment to the server by packing the four arguments into a form-data request body
 * and passing it, with the token from DataCenter.instance, to apiService.commentAdd, whose
 * Observable is returned.
 */
package com.valtetor.toys52.ui.article.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.article.contract.ArticleCommentContract
import com.valtetor.toys52.ui.base.model.BaseModel

import io.reactivex.Observable

class CommentModel : BaseModel(), ArticleCommentContract.IModel {

    /**
     * The field names in the body are the keys the server reads, so renaming them here changes
     * what the server receives. parentId is sent as given on every call.
     */
    override fun commentAdd(objId: Int, objType: Int,
                            content: String, parentId: Int): Observable<BaseBeanNoData> =
            apiService.commentAdd(DataCenter.instance.token, RequestBodyUtils()
                    .putRequestBodyMap("object_id", createFormDataRequestBody(objId))
                    .putRequestBodyMap("object_type", createFormDataRequestBody(objType))
                    .putRequestBodyMap("comment_content", createFormDataRequestBody(content))
                    .putRequestBodyMap("parent_id", createFormDataRequestBody(parentId))
                    .build())
}
