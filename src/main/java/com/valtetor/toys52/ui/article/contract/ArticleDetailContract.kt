/*
 * Defines the roles for an article detail screen that draws on four separate model requests (head,
 * comments, recommendations, likes) plus a group lookup, a report and a delete. The presenter's
 * loadDetailAll takes one request bean per model request. The view gets the joined outcome as a
 * single ArticleDetailAllResultBean, so the four model Observables have to be combined before
 * showArticleDetail is called. Report and delete each end in a no-argument callback on the view.
 */
package com.valtetor.toys52.ui.article.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.local.ArticleDetailAllResultBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailCommentRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailHeadRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailRecomdRquestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailZanListRequestBean
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.DetailZanResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface ArticleDetailContract {

    interface IView : BaseView {

        /**
         * Takes the combined result for the whole page, so the view gets one callback per full
         * load rather than one per request.
         */
        fun showArticleDetail(result: ArticleDetailAllResultBean)

        fun showGroupDetail(detail: CommunityDetailResponseBean)

        fun onReportSuccess()

        fun onDeleteSuccess()
    }

    interface IPresenter {

        fun loadGroupDetail(groupId: Int)

        fun report(objId: Int, objType: Int)

        /**
         * Each bean feeds one IModel method: the head bean goes to requestArticleDetail, the
         * comment bean to requestComments, the recommend bean to requestRecommend and the zan list
         * bean to requestZans.
         */
        fun loadDetailAll(headRequestBean: ArticleDetailHeadRequestBean,
                          commentRequestBean: ArticleDetailCommentRequestBean,
                          recomdRequestBean: ArticleDetailRecomdRquestBean,
                          zanListRequestBean: ArticleDetailZanListRequestBean)

        /**
         * requestPath is handed unchanged to the model and on to the API call, together with the
         * id.
         */
        fun deleteArticle(requestPath: String, id: Int)
    }


    interface IModel {

        fun requestGroupDetail(groupId: Int): Observable<BaseBean<CommunityDetailResponseBean>>

        fun report(objId: Int, objType: Int): Observable<BaseBeanNoData>

        fun requestComments(commentRequestBean: ArticleDetailCommentRequestBean): Observable<BaseBeanList<DetailCommentResponseBean>>

        fun requestArticleDetail(headRequestBean: ArticleDetailHeadRequestBean): Observable<BaseBean<ArticleDetailHeadResponseBean>>

        /**
         * Returns a list bean, whereas the head, zan and group requests each return a
         * single-object BaseBean.
         */
        fun requestRecommend(recomdRequestBean: ArticleDetailRecomdRquestBean): Observable<BaseBeanList<ArticleTimeLineResponseBean>>

        fun requestZans(zanListRequestBean: ArticleDetailZanListRequestBean): Observable<BaseBean<DetailZanResponseBean>>

        fun deleteArticle(requestPath: String, id: Int): Observable<BaseBeanNoData>
    }
}
