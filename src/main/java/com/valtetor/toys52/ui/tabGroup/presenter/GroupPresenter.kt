/*
 * Loads one page of groups for a user and group type and passes the response to the view's
 * showGroupList. The model request combines the arguments with the fixed page size
 * Constants.REQUEST_LIMIT and the current refresh flag. It then goes through RxHttpReponseCompat's
 * transformer for the hosting activity and a ProgressSubcriber bound to that activity and the
 * view.
 */
package com.valtetor.toys52.ui.tabGroup.presenter

import com.valtetor.toys52.bean.local.enumtype.GroupType
import com.valtetor.toys52.bean.responsebean.GroupResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabGroup.contract.GroupContract

class GroupPresenter(view: GroupContract.IView, model: GroupContract.IModel) :
        BasePresenter<GroupContract.IView, GroupContract.IModel>(view, model),GroupContract.IPresenter{

    /**
     * Read when loadGroupList builds the request, so set it before calling loadGroupList. It is
     * passed on unchanged as the last model argument.
     */
    var refresh=true
    override fun loadGroupList(userId:Int,groupType:GroupType, page: Int) {
        // Nothing is requested while context is null. Otherwise the context is cast to
        // BaseActivity and view is read with !!, so both must hold.
        context?.let { con->
            model?.requestCommunityList(page, Constants.REQUEST_LIMIT,userId,0,"",groupType.type,refresh)
                    ?.compose(RxHttpReponseCompat.instance.compatT<GroupResponseBean>(con as BaseActivity))
                    ?.subscribe(object : ProgressSubcriber<GroupResponseBean>(con,view!!){
                        override fun onNext(bean: GroupResponseBean) {
                            view?.showGroupList(bean)
                        }
                    })
        }
    }
}
