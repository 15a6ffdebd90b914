/*
 * Defines the view, presenter and model roles for following a user and liking an object. Each
 * presenter request takes a list position, but the model methods do not, so the presenter must
 * keep the position until the result arrives and then pass it back through the view callbacks.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface FollowLikeContract {
    interface IView : BaseView {


        /**
         * This callback is abstract, so every view that implements this contract must handle
         * follow results.
         */
        fun onFollowResult(responseBean: FollowResponseBean,position: Int)

        /**
         * This callback has an empty default body, so a view that never likes anything can leave
         * it out.
         */
        fun onLikeResult(responseBean: LikeResponseBean,position: Int){

        }
    }

    interface IPresenter {

        fun followUser(path: String, target_id: String, followType: FollowType,position:Int)

        fun likeObject(objType: String, objId: String,position:Int)
    }

    interface IModel {

        fun followUser(path: String, target_id: String, followType: FollowType): Observable<BaseBean<FollowResponseBean>>

        fun likeObject(objType: String, objId: String): Observable<BaseBean<LikeResponseBean>>
    }

}
