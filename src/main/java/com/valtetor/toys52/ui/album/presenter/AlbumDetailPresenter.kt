/*
 * Loads one album for the detail screen: the model result is composed through RxHttpReponseCompat
 * with the hosting activity and subscribed with a ProgressSubcriber, and the first element of the
 * returned list goes to the view.
 */
package com.valtetor.toys52.ui.album.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.album.contract.AlbumDetailContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class AlbumDetailPresenter(view: AlbumDetailContract.IView, model: AlbumDetailContract.IModel) : BasePresenter<AlbumDetailContract.IView, AlbumDetailContract.IModel>(view, model), AlbumDetailContract.IPresenter {

    override fun getAlbumInfo(id: Int) {
        context?.let {
            model?.getAlbumInfo3(id)
                ?.compose(RxHttpReponseCompat.handleListResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<AlbumResponseBean>>(it, view!!) {
                    override fun onNext(listBean: BaseBeanList<AlbumResponseBean>) {
                        // A null or empty list skips the view call entirely, so the view gets
                        // nothing rather than null; with two entries, only the first, at index 0,
                        // is shown.
                        if (listBean.data != null && !(listBean.data?.size == 0)) {
                            view?.showAlbum(listBean.data?.get(0))
                        }
                    }
                })

        }
    }

}
