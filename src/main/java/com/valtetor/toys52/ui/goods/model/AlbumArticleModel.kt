/*
 * Sends an article-delete request: the stored token and the article id go to the API call, at a
 * path the caller supplies.
 */
package com.valtetor.toys52.ui.goods.model

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.goods.contract.AlbumArticleContract
import io.reactivex.Observable

class AlbumArticleModel:BaseModel(),AlbumArticleContract.IModel {
    override fun deleteArticle2(requestPath: String, articleId: Int?): Observable<BaseBeanNoData> {
        val token=DataCenter.getInstance().token
        // The id is the only form-data field, named "id"; the token is passed as a separate
        // argument.
        val requestBodyMaps= RequestBodyUtils().putRequestBodyMap("id", RequestBodyUtils.createFormDataRequestBody(articleId)).build()
        return  apiService.deleteArticle(requestPath,token,requestBodyMaps)
    }

}
