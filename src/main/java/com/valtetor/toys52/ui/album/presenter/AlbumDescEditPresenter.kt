/*
 * Drives album description editing: each action calls the model, composes the response through
 * RxHttpReponseCompat with the hosting activity, and subscribes with a ProgressSubcriber tied to
 * the view, which then receives the album list or an update signal.
 */
package com.valtetor.toys52.ui.album.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.album.contract.AlbumDescEditContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class AlbumDescEditPresenter(view: AlbumDescEditContract.IView, model: AlbumDescEditContract.IModel) : BasePresenter<AlbumDescEditContract.IView, AlbumDescEditContract.IModel>(view, model), AlbumDescEditContract.IPresenter {

    override fun getAlbumInfo(id: Int) {
        // Does nothing when there is no context; the cast to BaseActivity throws if the context is
        // another type, and view!! throws if the view is null.
        context?.let {
            model?.getAlbumInfo2(id)
                ?.compose(RxHttpReponseCompat.handleListResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<AlbumResponseBean>>(it, view!!) {
                    override fun onNext(listBean: BaseBeanList<AlbumResponseBean>) {
                        view?.showAlbums(listBean.data)
                    }
                })

        }
    }

    override fun updateAlbum(id: Int, title: String, description: String) {
        context?.let {
            model?.updateAlbum2(id, title, description)
                ?.compose(RxHttpReponseCompat.handleNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    // Update responses carry no data, so the value passed in is ignored and only
                    // the callback fires.
                    override fun onNext(t: Any) {
                        view?.onAlbumUpdated()
                    }
                })

        }
    }

}
