/*
 * Forwards user-info and unread-count requests to apiService. Each call reads the token from
 * DataCenter.instance when its Observable is built, so it uses whatever token is current at that
 * moment.
 */
package com.valtetor.toys52.ui.common.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.MessageCountResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.common.contract.UserInfoContract

import io.reactivex.Observable

class UserInfoModel : BaseModel(), UserInfoContract.IModel {
    override fun requestMessageCount(): Observable<BaseBean<MessageCountResponseBean>> {

        return apiService.getUnreadMsgCount(DataCenter.instance.token)
    }

    /**
     * userId is forwarded exactly as given, with no range or validity check.
     */
    override fun requestUserInfo2(userId: Int): Observable<BaseBean<UserInfoResponseBean>> {
        return apiService.requestUserInfo(DataCenter.instance.token,userId)
    }
}
