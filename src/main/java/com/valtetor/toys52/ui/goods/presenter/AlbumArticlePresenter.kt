/*
 * Runs an article deletion for the view. It asks the model for the request and passes the result
 * through the shared no-data response check tied to the activity. On success it tells the view
 * which list position to remove. The position is never sent to the server; it is only handed back.
 */
package com.valtetor.toys52.ui.goods.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.goods.contract.AlbumArticleContract

class AlbumArticlePresenter(view: AlbumArticleContract.IView, model: AlbumArticleContract.IModel) : BasePresenter<AlbumArticleContract.IView, AlbumArticleContract.IModel>(view, model) ,  AlbumArticleContract.IPresenter{
    override fun deleteArticle(requestPath: String, articleId: Int?,position: Int) {
        // Nothing happens without a context, and the context is cast to BaseActivity, so the
        // presenter must be attached to one.
        context?.let { it1 ->
            model?.deleteArticle2(requestPath,articleId)
                ?.compose(RxHttpReponseCompat.compatResultWithNoData(it1 as BaseActivity) )
                ?.subscribe(object : ProgressSubcriber<Any>(it1, view!!) {
                    override fun onNext(baseBeanNoData: Any) {
                        view?.onArticleDeleted(position)
                    }
                })
        }

    }
}
