/*
 * Defines the roles for listing followed users: the model returns one page as an observable, the
 * presenter subscribes to it, and the view receives the users.
 */
package com.valtetor.toys52.ui.tabMine.follow.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FollowsUserResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

interface FollowedUserContract {
    interface IModel {
        /**
         * Unlike the album and topic contracts, page and page size are integers here.
         */
        fun requestUsers(type: Int, page:Int, page_size:Int): Observable<BaseBeanList<FollowsUserResponseBean>>
    }

    interface IView: BaseView {
        fun showUsers(users: List<FollowsUserResponseBean>?)
    }
    interface IPresenter {
        fun getFollowedUsers(type: Int, page:Int, page_size:Int)
    }
}
