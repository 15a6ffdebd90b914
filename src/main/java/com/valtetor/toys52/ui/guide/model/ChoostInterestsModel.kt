/*
 * Gives the interest-selection screen its network calls. One call fetches every interest topic and
 * the other saves the topics the user chose. Each returns the API service's Observable for the
 * presenter to compose and subscribe.
 */
package com.valtetor.toys52.ui.guide.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.InterestAllTopicsResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.guide.contract.ChooseInterestsContract
import io.reactivex.Observable

class ChoostInterestsModel : BaseModel(),ChooseInterestsContract.IModel {
    override fun loadAllTopics(): Observable<BaseBeanList<InterestAllTopicsResponseBean>> {


        return apiService.requestAllInterestTopics()
    }

    override fun submitInterests(followTopics: String): Observable<BaseBeanList<String>> {


        // The chosen topics are sent as one form-data part named "topic", along with the token
        // held by DataCenter.
        return apiService.saveInterestTopics(DataCenter.getInstance().token,
                RequestBodyUtils().putRequestBodyMap("topic", RequestBodyUtils.createFormDataRequestBody(followTopics)).build())
    }
}
