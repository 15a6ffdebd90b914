/*
 * Loads an existing group's detail and submits the create-or-edit form, reporting each result to
 * the view. Both methods return at once without a context, and neither starts a request when model
 * is null. Each subscribes a ProgressSubcriber built with the context and view!!, so the view must
 * be non-null when a call is made.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupCreateContract

/**
 * 创建或编辑小组 - Presenter层
 */
class GroupCreatePresenter(view: GroupCreateContract.IView, model: GroupCreateContract.IModel) :
    BasePresenter<GroupCreateContract.IView, GroupCreateContract.IModel>(view, model),
    GroupCreateContract.IPresenter {

    /**
     * 通过id请求群组详情
     * @param groupId 小组ID
     */
    override fun loadGroupDetail(groupId: Int) {
        context?.let {
            // The detail passes through handleResult, and the full CommunityDetailResponseBean
            // reaches showGroupDetail as it arrives.
            model?.requestGroupDetail2(groupId)
                ?.compose(RxHttpReponseCompat.handleResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<CommunityDetailResponseBean>(
                    it,
                    view!!
                ) {
                    override fun onNext(bean: CommunityDetailResponseBean) {
                        view?.showGroupDetail(bean)
                    }
                })
        }
    }

    /**
     * 创建或编辑群组
     * @param groupId 小组Id
     * @param banner 头背景地址
     * @param logoUrl 图标地址
     * @param communityName 群组名字
     * @param describe 描述
     * @param type 分组
     */
    override fun createOrModifyGroup(groupId: Int, banner: String, logoUrl: String, communityName: String,
                             describe: String, type: Int) {
        context?.let {
            // All six arguments go to createOrModifyCommunity2 in the same order, with no checks
            // or changes here.
            model?.createOrModifyCommunity2(groupId, banner, logoUrl, communityName, describe, type)
                ?.compose(RxHttpReponseCompat.handleNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    // The emitted value goes unread, so success is signalled only by calling
                    // showCreateSuccess.
                    override fun onNext(t: Any) {
                        view?.showCreateSuccess()
                    }
                })
        }
    }
}
