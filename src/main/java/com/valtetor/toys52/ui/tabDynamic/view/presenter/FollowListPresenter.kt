/*
 * Drives the follow-feed screen. Each load asks the model for an Observable, passes it through
 * RxHttpReponseCompat.compatResultWithList bound to the host activity, and subscribes a
 * ProgressSubcriber whose onNext hands the list data to the view. Loads need an attached context
 * and view. The advert load turns the progress display off, while the timeline load keeps the
 * subscriber's default.
 */
package com.valtetor.toys52.ui.tabDynamic.view.presenter

import android.text.TextUtils
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabDynamic.view.contract.FollowListContract

class FollowListPresenter(view: FollowListContract.IView, model: FollowListContract.IModel) : BasePresenter<FollowListContract.IView, FollowListContract.IModel>(view, model), FollowListContract.IPresenter {

    override fun loadAdverList() {
        // With no context the call returns and nothing is requested, and a null model also skips
        // the request. The context must be a BaseActivity, or the cast below throws
        // ClassCastException.
        val context = context ?: return
        model?.getAdverList()
                ?.apply {
                    compose(RxHttpReponseCompat.compatResultWithList(context as BaseActivity))
                            ?.subscribe(object : ProgressSubcriber<BaseBeanList<AdverResponseBean>>(context, view!!) {
                                /**
                                 * 广告数据加载完成
                                 */
                                override fun onNext(listBean: BaseBeanList<AdverResponseBean>) {
                                    view?.showAdverList(listBean.data)
                                }
                            }.setShowProgress(false))
                }
    }

    override fun loadTimeLine(lastId: String?, page: Int) {
        val context = context ?: return
        model?.getTimeLine(page, lastId)
                ?.apply {
                    compose(RxHttpReponseCompat.compatResultWithList(context as BaseActivity))
                            ?.subscribe(object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(context, view!!) {
                                /**
                                 * 时间轴数据加载完成
                                 */
                                override fun onNext(listBean: BaseBeanList<TimeLineResponseBean>) {
                                    // A null or empty lastId marks a first-page load. For example,
                                    // null or "" gives true and "abc" gives false, so the view can
                                    // tell a fresh list from a further page.
                                    view?.onTimeLineRefreshed(TextUtils.isEmpty(lastId), listBean.data)
                                }
                            })
                }
    }
}
