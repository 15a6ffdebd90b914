/*
 * Uploads an already compressed image file under an upload id and reports the parsed response to
 * the view. The request runs through the activity transformer and a ProgressSubcriber, and only
 * the success path is handled here, so onUploadSuccess is called for each delivered response.
 */
package com.valtetor.toys52.ui.common.presenter

import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UploadContract

class UploadPresenter(view: UploadContract.IView, model: UploadContract.IModel)
    : BasePresenter<UploadContract.IView, UploadContract.IModel>(view, model), UploadContract.IPresenter {


    override fun uploadImage(compressedFilePath: String, uploadId: Int) {

        val context = context ?: return

        this.model?.uploadImage(compressedFilePath, uploadId)?.compose(RxHttpReponseCompat
                .activityTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<UploadAlbumResponseBean>(context, view!!) {

                    override fun onNext(t: UploadAlbumResponseBean) {

                        deliverResponse(t)
                    }

                    fun deliverResponse(bean: UploadAlbumResponseBean) {

                        view?.onUploadSuccess(bean)
                    }
                }.showProgress(true)
        )
    }
}
