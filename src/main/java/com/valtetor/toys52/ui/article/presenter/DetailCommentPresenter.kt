/*
 * Loads one page of comments for an object and hands the list to the view: the model's stream goes
 * through transformerList bound to the current BaseActivity, and a ProgressSubcriber built with
 * the context and a non-null view forwards each result.
 */
package com.valtetor.toys52.ui.article.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.article.contract.ArticleDetailCommentContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class DetailCommentPresenter(view: ArticleDetailCommentContract.IView,
                             model: ArticleDetailCommentContract.IModel) :
        BasePresenter<ArticleDetailCommentContract.IView, ArticleDetailCommentContract.IModel>(view, model),
        ArticleDetailCommentContract.IPresenter {

    /**
     * offset and limit are passed to the model unchanged. Nothing is requested while context is
     * null, and context must be a BaseActivity.
     */
    override fun loadComments(objId: Int, objType: Int, offset: Int, limit: Int) {
        context?.apply {
            model?.requestComments(objId, objType, offset, limit)
            ?.compose(RxHttpReponseCompat.instance.transformerList(this as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<BaseBeanList<DetailCommentResponseBean>>(this, view!!) {
                override fun onNext(bean: BaseBeanList<DetailCommentResponseBean>) {
                    // A BaseBeanList whose data is null ends onNext early, so the view is not
                    // called at all for that page instead of receiving a null list.
                    val data = bean.data ?: return
                    view?.showComments(data)
                }
            })
        }
    }
}
