/*
 * Drives the pre-release screen. Each method does nothing when no context is available; otherwise
 * it asks the model for an Observable, unwraps the envelope with RxHttpReponseCompat and
 * subscribes with a ProgressSubcriber tied to the view. The context must be a BaseActivity and the
 * view must be non-null, or the cast and view!! throw. Upload results are tagged with the local
 * file path before the view sees them, while a publish only signals success.
 */
package com.valtetor.toys52.ui.photo.presenter

import android.content.Context
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.exception.BaseException
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.photo.contract.PreReleaseContract

class PreReleasePresenter
constructor(
    view: PreReleaseContract.IView,
    model: PreReleaseContract.IModel
) :
    BasePresenter<PreReleaseContract.IView, PreReleaseContract.IModel>(view, model),
    PreReleaseContract.IPresenter {

    override fun uploadAlbum(compressedFilePath: String, type: Int) {
        context?.let { ctx: Context ->
            model?.uploadAlbum(compressedFilePath, type)
                ?.compose(
                    RxHttpReponseCompat.compatResult(context as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<UploadAlbumResponseBean>(ctx, view!!) {
                    // Returns false for every BaseException, while onErrorDone below hides the
                    // loading state and passes the message to the view.
                    override fun shouldHandleError(baseException: BaseException): Boolean {
                        return false
                    }

                    override fun onNext(bean: UploadAlbumResponseBean) {
                        // Stores the path given to uploadAlbum on the bean, so the view receives
                        // the local file path together with the server result.
                        bean.compressedPath = compressedFilePath
                        this@PreReleasePresenter.view?.showUploadResult(bean)
                    }

                    override fun onErrorDone(e: BaseException?) {
                        this@PreReleasePresenter.view?.hideLoading()
                        // Falls back to an empty string when the exception or its displayMessage
                        // is null.
                        this@PreReleasePresenter.view?.showErrorMessage(e?.displayMessage ?: "")
                    }
                })
        }
    }

    override fun publishAlbum(
        images: String,
        desc: String,
        topicId: Int,
        collectionId: Int,
        brandId: Int,
        quanziId: Int
    ) {
        context?.let {
            model?.addAlbum2(
                images,
                desc,
                topicId,
                collectionId,
                brandId,
                quanziId
            )
                ?.compose(
                    RxHttpReponseCompat.compatNoDataResult(context as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    override fun onNext(t: Any) {
                        this@PreReleasePresenter.view?.onPublishSuccess()
                    }
                })
        }
    }
}
