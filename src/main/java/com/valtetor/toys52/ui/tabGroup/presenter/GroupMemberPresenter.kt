/*
 * Fetches one page of a group's members and hands it to the view. loadMemberList gets the request
 * from the model, passes it through RxHttpReponseCompat's transformer for the hosting activity,
 * and subscribes with a ProgressSubcriber bound to that activity and the view, whose onNext
 * forwards the bean to showMemberList.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.bean.responsebean.CommunityMemberBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.MemberListContract

class GroupMemberPresenter(view: MemberListContract.IView, model: MemberListContract.IModel) :
        BasePresenter<MemberListContract.IView, MemberListContract.IModel>(view, model), MemberListContract.IPresenter {


    override fun loadMemberList(groupId: Int, page: Int, limit: Int) {
        // With no context, no request is made. Otherwise the context must be a BaseActivity and
        // view must be non-null, or the cast or the !! throws.
        context?.let { con ->
            model?.requestMemberList2(groupId, page, limit)
                    ?.compose(RxHttpReponseCompat.instance.compatT<CommunityMemberBean>(con as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<CommunityMemberBean>(con, view!!) {

                        override fun onNext(bean: CommunityMemberBean) {
                            view?.showMemberList(bean)
                        }

                    })
        }
    }


}
