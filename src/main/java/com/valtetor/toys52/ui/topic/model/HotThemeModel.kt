/*
 * Model that fetches a paged theme list by passing type, page and page size straight to the
 * apiService inherited from BaseModel; the presenter does all unwrapping.
 */
package com.valtetor.toys52.ui.topic.model

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.topic.contract.HotThemeContract
import io.reactivex.Observable

class HotThemeModel : BaseModel(), HotThemeContract.IModel {

    override fun fetchThemeList(type: Int, page: Int, pageSize: Int): Observable<BaseBeanList<TopicResponseBean>> {
        return apiService.requestThemeList(type, page, pageSize)
    }
}
