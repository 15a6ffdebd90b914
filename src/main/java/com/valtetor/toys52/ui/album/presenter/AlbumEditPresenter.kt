/*
 * Sends album create, update and delete requests from the model through Rx and reports each
 * outcome back to the attached view. Each method runs only when a context is present. It casts
 * that context to BaseActivity to build the compose transformer, and subscribes with a
 * ProgressSubcriber bound to the context and the current view. Results reach the view through
 * peekView, which reads the view field at delivery time. attachView replaces that field, so a view
 * attached later receives pending results.
 */
package com.valtetor.toys52.ui.album.presenter

import com.valtetor.toys52.bean.responsebean.AlbumDeleteReponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.album.contract.AlbumEditContract
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity

class AlbumEditPresenter(view: AlbumEditContract.IView, model:AlbumEditContract.IModel): BasePresenter<AlbumEditContract.IView, AlbumEditContract.IModel>(view, model),
    AlbumEditContract.IPresenter{

    /**
     * Requires a non-null view when called, because of view!!. The success callback carries no
     * data, so the view is only told that creation finished.
     */
    override fun createAlbum(title: String, desc: String) {
        context?.let {
            model?.createAlbum2(title, desc)
                ?.compose(RxHttpReponseCompat.compatNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!){
                    override fun onNext(t: Any) {
                        peekView(this@AlbumEditPresenter)?.onAlbumCreated()
                    }
                })
        }
    }

    override fun updateAlbum(collection_id: Int, title: String, desc: String) {
        context?.let {
            model?.updateAlbum3(collection_id, title, desc)
                ?.compose(RxHttpReponseCompat.compatNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!){
                    override fun onNext(t: Any) {
                        peekView(this@AlbumEditPresenter)?.onAlbumUpdateFinished()
                    }

                })
        }
    }

    /**
     * Unlike create and update, this uses compatResult, and the emitted item is cast to
     * AlbumDeleteReponseBean before it is passed to the view.
     */
    override fun deleteAlbum(collection_id: Int) {
        context?.let {
            model?.deleteAlbum2(collection_id)
                ?.compose(RxHttpReponseCompat.compatResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!){
                    override fun onNext(t: Any) {
                        onAlbumDeleted(t as AlbumDeleteReponseBean)
                    }

                    private fun onAlbumDeleted(bean: AlbumDeleteReponseBean) {
                        peekView(this@AlbumEditPresenter)?.onAlbumDeleted(bean)
                    }

                })
        }
    }

    companion object{
        private fun peekView(presenter: AlbumEditPresenter): AlbumEditContract.IView? {
            return presenter.view
        }

        fun attachView(presenter: AlbumEditPresenter, view: AlbumEditContract.IView) {
            presenter.view = view
        }
    }
}
