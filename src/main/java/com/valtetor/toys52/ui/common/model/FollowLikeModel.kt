/*
 * Builds form-data request bodies for follow and like actions and sends them through apiService,
 * together with the token held by DataCenter.instance. Each method only assembles the body and
 * returns apiService's Observable unchanged, which leaves subscription and threading to the
 * caller.
 */
package com.valtetor.toys52.ui.common.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.common.utils.RequestBodyUtils.Companion.createFormDataRequestBody
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.common.contract.FollowLikeContract

import io.reactivex.Observable

class FollowLikeModel : BaseModel() , FollowLikeContract.IModel {

    /**
     * path goes to followSomebody unchanged. The kind of follow travels as the text form of
     * followType.type.
     */
    override fun followUser(path:String,target_id: String, followType: FollowType): Observable<BaseBean<FollowResponseBean>> {

        // Both fields are sent as text form parts, and target_id is sent exactly as given, with no
        // check for an empty value.
        val requestBody = RequestBodyUtils()
                .putRequestBodyMap("target_id",createFormDataRequestBody(target_id))
                .putRequestBodyMap("type",createFormDataRequestBody(followType.type.toString()))
                .build()

        return apiService.followSomebody(path, DataCenter.instance.token, requestBody)
    }

    override fun likeObject(objType:String,objId: String): Observable<BaseBean<LikeResponseBean>> {
        // The body has the same shape as in followUser: two text parts, obj_type and obj_id, each
        // passed as given.
        val requestBody = RequestBodyUtils()
                .putRequestBodyMap("obj_type",createFormDataRequestBody(objType))
                .putRequestBodyMap("obj_id",createFormDataRequestBody(objId))
                .build()
        return apiService.like(DataCenter.instance.token, requestBody)

    }

}
