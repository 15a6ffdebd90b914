/*
 * Model that fetches one topic's detail through the inherited apiService, sending the token held
 * by the DataCenter singleton along with the id.
 */
package com.valtetor.toys52.ui.topic.model

import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.responsebean.TopicInfoResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.topic.contract.TopicInfoContract
import io.reactivex.Observable

class ThemeInfoModel: BaseModel(), TopicInfoContract.IModel {

    override fun fetchTopicDetail(id: Int): Observable<BaseBean<TopicInfoResponseBean>> {
        // The token is read anew on every call, so a changed token applies to the next fetch.
        return apiService.getTopicDetail(DataCenter.getInstance().token, id)
    }
}
