/*
 * Builds the login-screen requests for the API service and returns their Observables to the
 * presenter. The password login and the third-party login send form-data bodies. The user-info and
 * followed-topics requests instead pass the token held in DataCenter, which is read when the
 * method is called, so they carry a token only once a login has stored one.
 */
package com.valtetor.toys52.ui.login.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.LoginResponseBean
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.login.contract.LoginContract
import io.reactivex.Observable

class LoginModel : BaseModel(), LoginContract.IModel {

    override fun login2(username: String, password: String): Observable<BaseBean<LoginResponseBean>> {
        return apiService.login(RequestBodyUtils()
                .putRequestBodyMap("username", RequestBodyUtils.createFormDataRequestBody(username))
                .putRequestBodyMap("password", RequestBodyUtils.createFormDataRequestBody(password))
                .build())
    }

    /**
     * The token is evaluated as the argument at call time, so a token stored after this call is
     * not used by the returned request.
     */
    override fun requestMineInfo2(): Observable<BaseBean<UserInfoResponseBean>>
            = apiService.requestMineInfo(DataCenter.instance.token)

    /**
     * All four arguments may be null and are passed as they are to createFormDataRequestBody,
     * under the keys client_id, access_token, uid and openid.
     */
    override fun loginByOther2(clientId: String?, accessToken: String?, uid: String?, openid: String?): Observable<BaseBean<LoginResponseBean>>
            = apiService.loginByOther(RequestBodyUtils()
            .putRequestBodyMap("client_id", RequestBodyUtils.createFormDataRequestBody(clientId))
            .putRequestBodyMap("access_token", RequestBodyUtils.createFormDataRequestBody(accessToken))
            .putRequestBodyMap("uid", RequestBodyUtils.createFormDataRequestBody(uid))
            .putRequestBodyMap("openid", RequestBodyUtils.createFormDataRequestBody(openid))
            .build())

    override fun getFollowedTopics2(type: Int, page: String, pageSize: String): Observable<BaseBeanList<TopicResponseBean>>
            = apiService.getFollowedTopics(DataCenter.instance.token, type, page, pageSize)
}
