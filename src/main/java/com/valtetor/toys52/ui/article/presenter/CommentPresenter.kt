/*
 * Sends a new comment for an object through the model and, once the request succeeds, tells the
 * view with onCommentAdded; the reply goes through transformerNoData and its value is ignored in
 * onNext.
 */
package com.valtetor.toys52.ui.article.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.article.contract.ArticleCommentContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class CommentPresenter(view: ArticleCommentContract.IView, model: ArticleCommentContract.IModel) :
        BasePresenter<ArticleCommentContract.IView, ArticleCommentContract.IModel>(view, model),
        ArticleCommentContract.IPresenter {

    /**
     * Nothing is sent while context is null; parentId is passed through unchanged, and the context
     * must be a BaseActivity.
     */
    override fun commentAdd(objId: Int, objType: Int, content: String, parentId: Int) {
        context?.apply {
            model?.commentAdd(objId, objType, content, parentId)
            ?.compose(RxHttpReponseCompat.instance.transformerNoData(this as BaseActivity))
            ?.subscribe(object : ProgressSubcriber<Any>(this, view!!) {
                override fun onNext(t: Any) {
                    view?.onCommentAdded()
                }
            })
        }
    }
}
