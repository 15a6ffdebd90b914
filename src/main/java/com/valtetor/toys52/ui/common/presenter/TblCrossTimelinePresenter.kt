/*
 * Loads timeline entries for a TblCrossForm query and passes them to the view along with the
 * refresh flag. The model's observable goes through the list transformer of RxHttpReponseCompat,
 * so the subscriber receives a BaseBeanList and forwards only its data list.
 */
package com.valtetor.toys52.ui.common.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract

/**
 * 时间线的业务逻辑实现类
 */
class TblCrossTimelinePresenter(view: TblCrossTimelineContract.IView, model: TblCrossTimelineContract.IModel):
        BasePresenter<TblCrossTimelineContract.IView, TblCrossTimelineContract.IModel>(view, model),
        TblCrossTimelineContract.IPresenter {

    /**
     * The refresh flag is not sent with the request; it is only passed back to onTimeLineLoaded
     * with the results.
     */
    override fun loadTimeLine(refresh: Boolean, tblObj: TblCrossForm) {
        val context = context ?: return

        this.model?.fetchTimeLine(tblObj)?.compose(RxHttpReponseCompat
                .activityListTransformer(context as BaseActivity))?.subscribe(
                object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(
                        context, view!!) {

                    override fun onNext(t: BaseBeanList<TimeLineResponseBean>) {

                        deliverResponse(t)
                    }

                    fun deliverResponse(bean: BaseBeanList<TimeLineResponseBean>) {

                        // The wrapper is dropped here, so the view receives bean.data rather than
                        // the BaseBeanList.
                        view?.onTimeLineLoaded(refresh, bean.data)
                    }
                }
        )
    }
}
