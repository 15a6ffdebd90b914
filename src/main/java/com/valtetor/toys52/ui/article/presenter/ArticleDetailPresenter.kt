/*
 * Drives the article detail screen: each method asks the model for an Rx stream, runs it through a
 * RxHttpReponseCompat transformer bound to the current BaseActivity, and subscribes a
 * ProgressSubcriber that forwards the successful result to the view. Group detail, reporting and
 * deletion are single requests guarded by a non-null context, while the full detail load zips four
 * requests into one ArticleDetailAllResultBean through ArticleDetailTotalMapper. Responses that
 * carry a payload go through transformerDefault or transformerList, and requests whose payload is
 * not used go through transformerNoData. The presenter keeps no state of its own beyond the view,
 * model and context it gets from BasePresenter.
 */
package com.valtetor.toys52.ui.article.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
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
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.article.contract.ArticleDetailContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import io.reactivex.Observable
import io.reactivex.functions.Function4

class ArticleDetailPresenter(view: ArticleDetailContract.IView, model: ArticleDetailContract.IModel) :
        BasePresenter<ArticleDetailContract.IView, ArticleDetailContract.IModel>(view, model),
        ArticleDetailContract.IPresenter {

    /**
     * If context is null nothing is requested; inside apply this is the context, so it must be a
     * BaseActivity or the cast throws, and view must be non-null at subscribe time because of
     * view!!.
     */
    override fun loadGroupDetail(groupId: Int) {
        context?.apply {
            model?.requestGroupDetail(groupId)
            ?.compose(RxHttpReponseCompat.instance.transformerDefault(this as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<CommunityDetailResponseBean>(this, view!!) {
                override fun onNext(bean: CommunityDetailResponseBean) {
                    view?.showGroupDetail(bean)
                }
            })
        }
    }

    /**
     * zip waits until all four streams have emitted and combines the first item of each, so if any
     * request fails the combined stream fails and showArticleDetail is not called. There is no
     * null guard here: model, context and view must all be set, or the !! and the casts throw
     * before any request starts.
     */
    override fun loadDetailAll(headRequestBean: ArticleDetailHeadRequestBean,
                              commentRequestBean: ArticleDetailCommentRequestBean,
                              recomdRequestBean: ArticleDetailRecomdRquestBean,
                              zanListRequestBean: ArticleDetailZanListRequestBean) {

        // Head and likes use the default transformer, comments and recommendations the list one
        val total = Observable.zip(
                model?.requestArticleDetail(headRequestBean)!!.compose(RxHttpReponseCompat.instance.transformerDefault(context as BaseActivity)),
                model?.requestZans(zanListRequestBean)!!.compose(RxHttpReponseCompat.instance.transformerDefault(context as BaseActivity)),
                model?.requestComments(commentRequestBean)!!.compose(RxHttpReponseCompat.instance.transformerList(context as BaseActivity)),
                model?.requestRecommend(recomdRequestBean)!!.compose(RxHttpReponseCompat.instance.transformerList(context as BaseActivity)),
                ArticleDetailTotalMapper)

        total.subscribe(object : ProgressSubcriber<ArticleDetailAllResultBean>(context!!, view!!) {
            override fun onNext(bean: ArticleDetailAllResultBean) {
                view?.showArticleDetail(bean)
            }
        })
    }

    /**
     * The transformerNoData result is only a success signal, so its value is ignored and the view
     * just hears onReportSuccess.
     */
    override fun report(objId: Int, objType: Int) {
        context?.apply {
            model?.report(objId, objType)
            ?.compose(RxHttpReponseCompat.instance.transformerNoData(this as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<Any>(this, view!!) {
                override fun onNext(any: Any) {
                    view?.onReportSuccess()
                }
            })
        }
    }

    /**
     * requestPath and id go to the model unchanged, and success is reported through
     * onDeleteSuccess with the payload ignored.
     */
    override fun deleteArticle(requestPath: String, id: Int) {
        context?.apply {
            model?.deleteArticle(requestPath, id)
            ?.compose(RxHttpReponseCompat.instance.transformerNoData(this as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<Any>(this, view!!) {
                override fun onNext(any: Any) {
                    view?.onDeleteSuccess()
                }
            })
        }
    }
}

/**
 * Receives the four zipped results in the order they are passed to zip: head, likes, comment list,
 * recommendation timeline list.
 */
private object ArticleDetailTotalMapper : Function4<
        ArticleDetailHeadResponseBean,
        DetailZanResponseBean,
        BaseBeanList<DetailCommentResponseBean>,
        BaseBeanList<ArticleTimeLineResponseBean>,
        ArticleDetailAllResultBean> {

    override fun apply(headBean: ArticleDetailHeadResponseBean, zanBean: DetailZanResponseBean,
                       commendListBean: BaseBeanList<DetailCommentResponseBean>, timeLineListBean: BaseBeanList<ArticleTimeLineResponseBean>): ArticleDetailAllResultBean {

        // The head and like beans are passed whole, while both list wrappers are unwrapped to
        // their data field.
        return ArticleDetailAllResultBean(headBean, zanBean, commendListBean.data, timeLineListBean.data)

    }
}
