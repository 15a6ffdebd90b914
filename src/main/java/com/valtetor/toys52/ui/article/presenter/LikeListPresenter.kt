/*
 * Requests one page of likes for an object and passes the response to the view. loadLikeList does
 * nothing unless both the context and the model are present. The model's observable goes through
 * the shared HTTP result transformer, built with the context cast to BaseActivity. It is then
 * subscribed with a progress subscriber tied to the context and view.
 */
package com.valtetor.toys52.ui.article.presenter

import com.valtetor.toys52.bean.responsebean.LikeListResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.article.contract.LikeListContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

/**
 * Presenter for the like list of one object; results reach the view only through
 * showLikeList.
 */
class LikeListPresenter(view: LikeListContract.IView, model: LikeListContract.IModel) : BasePresenter<LikeListContract.IView, LikeListContract.IModel>(view, model), LikeListContract.IPresenter {

    override fun loadLikeList(objType: String, objId: String, offset: Int, limit: Int) {
        context?.let {
            model?.let { likeModel ->
                val observable = likeModel.requestLikeList(objType, objId, offset, limit)
                observable?.compose(RxHttpReponseCompat.compatResult<LikeListResponseBean>(context as BaseActivity))?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {

                    internal fun showLikeList(likeListRB: LikeListResponseBean) {
                        view?.showLikeList(likeListRB)
                    }

                    // onNext is typed Any, so this cast relies on the transformer emitting a
                    // LikeListResponseBean. Any other type throws ClassCastException.
                    override fun onNext(t: Any) {
                        showLikeList(t as LikeListResponseBean)
                    }
                })
            }
        }
    }
}
