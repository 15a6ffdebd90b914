/*
 * Removes a member from a group and tells the view when the call succeeds. The request goes
 * through RxHttpReponseCompat's compatNoData transformer for the hosting activity. The subscriber
 * is typed Any, and onNext ignores the emitted value and only calls showRemoveMemberSuccess.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupRemoveMemberContract

class GroupRemoveMemberPresenter(view: GroupRemoveMemberContract.IView, model: GroupRemoveMemberContract.IModel) :
        BasePresenter<GroupRemoveMemberContract.IView, GroupRemoveMemberContract.IModel>(view, model), GroupRemoveMemberContract.IPresenter {


    override fun removeMember(groupId: Int, memberId: Int, explain: String) {
        // The whole call is skipped when context is null. Otherwise the context must be a
        // BaseActivity and view must be non-null.
        context?.let { con->
            model?.requestAgreeJoinOrRemove(groupId, memberId, explain)
                    ?.compose(RxHttpReponseCompat.instance.compatNoData<HashMap<String, String>>(con as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<Any>(con,view!!){
                        // The value is never read, so any emission counts as success.
                        override fun onNext(t: Any) {
                            view?.showRemoveMemberSuccess()
                        }

                    })
        }
    }


}
