/*
 * Serves the group detail screen with three API calls: the group's detail, a timeline queried by a
 * JSON filter, and the apply-or-quit toggle, each passing the token read at call time.
 */
package com.valtetor.toys52.ui.tabGroup.model

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBean
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.RequestBodyUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailContract
import io.reactivex.Observable
import java.net.URLEncoder

class GroupDetailModel: BaseModel(), GroupDetailContract.IModel {

    override fun requestGroupDetail3(id: Int): Observable<BaseBean<CommunityDetailResponseBean>> =
        apiService.requestGroupDetail(id, DataCenter.instance.getToken())

    override fun requestTimeLine(tblObj: TblCrossForm): Observable<BaseBeanList<TimeLineResponseBean>> {
        // The TblCrossForm is turned into JSON and then URL-encoded as UTF-8, so the whole filter
        // travels as one encoded string argument.
        val encodeObj = URLEncoder.encode(Gson().toJson(tblObj), "utf-8")
        return apiService.getAlbumArticleTimeLine(DataCenter.instance.getToken(), encodeObj)
    }

    /**
     * Posts the same id and apply_explain form as GroupApplyJoinModel, to the same
     * applyOrQuitGroup endpoint, but with no explanation text.
     */
    override fun applyOrQuitGroup2(id: Int): Observable<BaseBeanNoData> =
        apiService.applyOrQuitGroup(
            DataCenter.instance.getToken(), RequestBodyUtils().putRequestBodyMap("id",
                RequestBodyUtils.createFormDataRequestBody(id))
                .putRequestBodyMap("apply_explain", RequestBodyUtils.createFormDataRequestBody("")).build()
        )
}
