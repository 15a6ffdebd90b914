/*
 * Loads one page of albums for a toy from the model and hands the album list to the attached view.
 * The request runs only when a context is present. The result is read through peekView at delivery
 * time, so a view swapped in with attachView receives it.
 */
package com.valtetor.toys52.ui.album.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.album.contract.AlbumListContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class AlbumListPresenter(view: AlbumListContract.IView, model: AlbumListContract.IModel): BasePresenter<AlbumListContract.IView, AlbumListContract.IModel>(view, model), AlbumListContract.IPresenter{

    /**
     * The model is called with an empty string as its fourth argument. The emitted item is cast to
     * BaseBeanList<AlbumResponseBean>, and only its data field is shown.
     */
    override fun searchAlbums(page:Int, pageSize:Int, toyId:Int){
        context?.let {
            model?.searchAlbums(page, pageSize, toyId, "")
                ?.compose(RxHttpReponseCompat.compatListResult(it as BaseActivity))
                ?.subscribe(object: ProgressSubcriber<Any>(it, view!!){
                    override fun onNext(t: Any) {
                        onAlbumsReceived(t as BaseBeanList<AlbumResponseBean>)
                    }
                    private fun onAlbumsReceived(listBean: BaseBeanList<AlbumResponseBean>) {
                        peekView(this@AlbumListPresenter)?.showSearchResults(listBean.data)
                    }
                })
        }
    }

    companion object{

        private fun peekView(presenter: AlbumListPresenter): AlbumListContract.IView? {
            return presenter.view
        }

        fun attachView(presenter: AlbumListPresenter, view: AlbumListContract.IView) {
            presenter.view = view
        }
    }
}
