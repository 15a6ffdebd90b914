/*
 * Sends a request to join a group along with its verification text, and on success reports back to
 * the view. The context must be a BaseActivity and the view non-null at call time, or the cast or
 * view!! throws.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupApplyJoinContract

/**
 * 申请加入小组 - Presenter层
 */
class GroupApplyJoinPresenter(view: GroupApplyJoinContract.IView, model: GroupApplyJoinContract.IModel) :
    BasePresenter<GroupApplyJoinContract.IView, GroupApplyJoinContract.IModel>(view, model),
    GroupApplyJoinContract.IPresenter {

    /**
     * 申请加入
     * @param groupId 小组ID
     * @param explain 验证信息
     */
    override fun applyJoin(groupId: Int, explain: String, position: Int) {
        context?.let {
            // Only groupId and explain go to the model; position is never sent and is handed back
            // unchanged in showApplyJoinResult.
            model?.requestApplyJoin(groupId, explain)
                ?.compose(RxHttpReponseCompat.handleNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    override fun onNext(t: Any) {
                        view?.showApplyJoinResult(position)
                    }
                })
        }
    }
}
