/*
 * Builds the nickname update request as a one-part form body keyed "nick", passing the current
 * token from DataCenter to the inherited apiService.
 */
package com.valtetor.toys52.ui.tabMine.setting.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.UpdateUserNickResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabMine.setting.contract.UpdateNickContract
import io.reactivex.Observable

class UpdateNickModel: BaseModel(), UpdateNickContract.IModel  {
    override fun updateUserNick2(nick: String): Observable<BaseBean<UpdateUserNickResponseBean>> {
        // The token is read each time the method runs, and the Observable is returned without
        // being subscribed.
        return apiService.updateUserNick(
            DataCenter.instance.token,
            RequestBodyUtils()
                .putRequestBodyMap("nick", RequestBodyUtils.createFormDataRequestBody(nick))
                .build())
    }
}
