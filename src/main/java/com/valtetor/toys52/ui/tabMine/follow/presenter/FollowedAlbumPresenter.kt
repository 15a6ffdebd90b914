/*
 * Loads one page of followed albums and hands it to the view. The model's observable goes through
 * a transformer that RxHttpReponseCompat builds from the current activity, then a
 * ProgressSubcriber bound to that activity and view subscribes, and each emitted page's data
 * reaches showAlbums.
 */
package com.valtetor.toys52.ui.tabMine.follow.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedAlbumContract

class FollowedAlbumPresenter(
    view: FollowedAlbumContract.IView,
    model: FollowedAlbumContract.IModel
): BasePresenter<FollowedAlbumContract.IView, FollowedAlbumContract.IModel>(view, model), FollowedAlbumContract.IPresenter {

    override fun getFollowedAlbums(type: Int, page:String, page_size:String) {
        // When context is null, no request is made; otherwise it must be a BaseActivity, or the
        // cast below throws ClassCastException.
        context?.let {
            model?.requestAlbums(type, page, page_size)
                ?.compose(RxHttpReponseCompat.compatResultWithList(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<AlbumResponseBean>>(it, view!!) {
                    override fun onNext(listBean: BaseBeanList<AlbumResponseBean>) {
                        // The qualified receiver reads the presenter's view at delivery time; if
                        // it is null by then, the page is dropped.
                        this@FollowedAlbumPresenter.view?.showAlbums(listBean.data)
                    }
                })
        }
    }

}
