/*
 * Removes a member from a group and tells the view when the request succeeds. When the presenter
 * has no context or model, no request is made and the view hears nothing.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailRemoveContract

/**
 * 小组详情页移除成员 - Presenter层
 */
class GroupDetailRemovePresenter(view: GroupDetailRemoveContract.IView, model: GroupDetailRemoveContract.IModel)
    : BasePresenter<GroupDetailRemoveContract.IView, GroupDetailRemoveContract.IModel>(view, model),
    GroupDetailRemoveContract.IPresenter {

    /**
     * 移除小组成员
     * @param groupId 小组ID
     * @param memberId 被移除人ID
     * @param operatorId 操作人ID
     * @param explain 原因说明
     */
    override fun removeCommunityDetail(groupId: Int, memberId: Int, operatorId: Int, explain: String) {
        context?.let {
            // groupId, memberId, operatorId and explain are forwarded as they are; the emitted
            // value is unused and only triggers showRemoveSuccess.
            model?.removeCommunityDetail2(groupId, memberId, operatorId, explain)
                ?.compose(RxHttpReponseCompat.handleNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    override fun onNext(t: Any) {
                        view?.showRemoveSuccess()
                    }
                })
        }
    }
}
