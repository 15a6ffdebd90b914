/*
 * Loads one page of followed users and hands it to the view. The model's observable goes through a
 * transformer that RxHttpReponseCompat builds from the current activity, then a ProgressSubcriber
 * bound to that activity and view subscribes, and each emitted page's data reaches showUsers.
 */
package com.valtetor.toys52.ui.tabMine.follow.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedUserContract

class FollowedUsersPresenter(
    view: FollowedUserContract.IView,
    model: FollowedUserContract.IModel
): BasePresenter<FollowedUserContract.IView, FollowedUserContract.IModel>(view, model), FollowedUserContract.IPresenter {

    override fun getFollowedUsers(type: Int, page:Int, page_size:Int) {
        // When context is null, no request is made; otherwise it must be a BaseActivity, or the
        // cast below throws ClassCastException.
        context?.let {
            model?.requestUsers(type, page, page_size)
                ?.compose(RxHttpReponseCompat.compatResultWithList(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<BaseBeanList<FollowsUserResponseBean>>(it, view!!) {
                    override fun onNext(beanList: BaseBeanList<FollowsUserResponseBean>) {
                        // The qualified receiver reads the presenter's view at delivery time; if
                        // it is null by then, the page is dropped.
                        this@FollowedUsersPresenter.view?.showUsers(beanList.data)
                    }
                })
        }
    }

}
