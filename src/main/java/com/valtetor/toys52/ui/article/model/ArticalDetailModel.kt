/*
 * Implements the article detail model by mapping each request onto one apiService call and
 * returning that call's Observable with no caching or transformation. The head, recommend, group,
 * report and delete calls add the token from DataCenter.instance, while the zan and comment calls
 * pass none. Report and delete send their arguments as form-data request bodies built with
 * RequestBodyUtils, and the other calls pass plain parameters.
 */
package com.valtetor.toys52.ui.article.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.requestbean.ArticleDetailCommentRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailHeadRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailRecomdRquestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailZanListRequestBean
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.article.contract.ArticleDetailContract
import com.valtetor.toys52.ui.base.model.BaseModel

import io.reactivex.Observable

class ArticalDetailModel : BaseModel(), ArticleDetailContract.IModel {

    /**
     * The path carried by the bean is forwarded first, then the token and the bean's detailId.
     */
    override fun requestArticleDetail(headRequestBean: ArticleDetailHeadRequestBean)
            : Observable<BaseBean<ArticleDetailHeadResponseBean>> =
            apiService.requestArticleDetail(headRequestBean.requestPath,
                    DataCenter.instance.token, headRequestBean.detailId)

    override fun requestZans(zanListRequestBean: ArticleDetailZanListRequestBean)
            : Observable<BaseBean<DetailZanResponseBean>> =
            apiService.requestDetailZansList(zanListRequestBean.detailType,
                    zanListRequestBean.detailId)

    /**
     * Unpacks the bean's four fields in the same order that DetailCommentModel uses, so both
     * models call requestDetailComment with objId, objType, offset and limit.
     */
    override fun requestComments(commentRequestBean: ArticleDetailCommentRequestBean)
            : Observable<BaseBeanList<DetailCommentResponseBean>> =
            apiService.requestDetailComment(commentRequestBean.objId,
                    commentRequestBean.objType, commentRequestBean.offset,
                    commentRequestBean.limit)

    /**
     * The number of recommendations comes from Constants.STATUS.RECOMMENT_NUM, not from the bean,
     * so changing the count means changing that constant.
     */
    override fun requestRecommend(recomdRequestBean: ArticleDetailRecomdRquestBean)
            : Observable<BaseBeanList<ArticleTimeLineResponseBean>> =
            apiService.requestDetailRecommend(recomdRequestBean.requestPath,
                    DataCenter.instance.token, recomdRequestBean.detailId, Constants.STATUS.RECOMMENT_NUM)

    override fun requestGroupDetail(groupId: Int): Observable<BaseBean<CommunityDetailResponseBean>> =
            apiService.requestGroupDetail(groupId, DataCenter.instance.token)

    /**
     * Builds a form-data body of four fields. report_type and report_content are fixed for every
     * report sent by this method, and only object_id and object_type vary with the arguments.
     */
    override fun report(objId: Int, objType: Int): Observable<BaseBeanNoData> =
            apiService.report(DataCenter.instance.token,
                    RequestBodyUtils()
                            .putRequestBodyMap("report_type", createFormDataRequestBody(100))
                            .putRequestBodyMap("report_content", createFormDataRequestBody("来自App"))
                            .putRequestBodyMap("object_id", createFormDataRequestBody(objId))
                            .putRequestBodyMap("object_type", createFormDataRequestBody(objType))
                            .build())

    /**
     * The id is sent in a single form field named id, while requestPath chooses the path given to
     * apiService.deleteArticle.
     */
    override fun deleteArticle(requestPath: String, id: Int): Observable<BaseBeanNoData> =
            apiService.deleteArticle(requestPath, DataCenter.instance.token, RequestBodyUtils()
                    .putRequestBodyMap("id", createFormDataRequestBody(id))
                    .build()
            )
}
