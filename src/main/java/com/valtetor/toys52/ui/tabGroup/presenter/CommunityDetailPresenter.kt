/*
 * Turns three requests from the group detail screen into network calls: a page of the group's
 * posts, the group's detail, and leaving the group. Each method does nothing when the presenter
 * has no context. Otherwise it takes a stream from the model, composes it with a
 * RxHttpReponseCompat transformer built from the context cast to BaseActivity, and forwards onNext
 * results to the view.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailContract

/**
 * 小组详情页 - Presenter层
 */
class CommunityDetailPresenter(view: GroupDetailContract.IView, model: GroupDetailContract.IModel) :
    BasePresenter<GroupDetailContract.IView, GroupDetailContract.IModel>(view, model),
    GroupDetailContract.IPresenter {

    /**
     * 通过groupId加载帖子列表
     * @param groupId 小组ID
     * @param offset 偏移位置
     * @param limit 加载数量
     * @param refresh true代表刷新 false代表加载更多
     */
    override fun loadTimeLine(groupId: Int, offset: Int, limit: Int, refresh: Boolean) {
        context?.let {
            // Parameters are copied into the form as they are, so groupId 5, offset 20 and limit
            // 10 give quanzi_id=5, offset=20, limit=10 and sort_by=2.
            val form: TblCrossForm = TblCrossForm().apply {
                this.offset = offset
                this.quanzi_id = groupId
                this.limit = limit
                // sort_by is fixed at 2 for every timeline request, and callers have no way to
                // change it.
                this.sort_by = 2
            }

            // handleListResult matches the BaseBeanList stream here, just as handleResult and
            // handleNoDataResult match the other two streams.
            model?.requestTimeLine(form)
                ?.compose(RxHttpReponseCompat.handleListResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<TimeLineResponseBean>>(
                    it,
                    view!!
                ) {
                    override fun onNext(bean: BaseBeanList<TimeLineResponseBean>) {
                        // The lambda captures refresh from this call, so each page reaches the
                        // view with the flag it was requested with.
                        view?.showTimeLine(bean.data, refresh)
                    }
                })
        }
    }

    /**
     * 通过id请求群组详情
     * @param groupId 小组ID
     */
    override fun loadGroupDetail(groupId: Int) {
        context?.let {
            // Only this subscriber is given setShowProgress(false); the other calls use their
            // subscriber as it is built.
            model?.requestGroupDetail3(groupId)
                ?.compose(RxHttpReponseCompat.handleResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<CommunityDetailResponseBean>(
                    it,
                    view!!
                ) {
                    override fun onNext(bean: CommunityDetailResponseBean) {
                        view?.showGroupDetail(bean)
                    }
                }.setShowProgress(false))
        }
    }

    /**
     * 退出已加入的小组
     * @param groupId 小组ID
     */
    override fun applyOrQuitGroup(groupId: Int) {
        context?.let {
            model?.applyOrQuitGroup2(groupId)
                ?.compose(RxHttpReponseCompat.handleNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    override fun onNext(t: Any) {
                        // The success value is ignored; the view is only told to show its empty
                        // state.
                        view?.showEmptyState()
                    }
                })
        }
    }
}
