/*
 * Sends a TblCrossForm as a single encoded string. Gson turns the form into JSON, the JSON is
 * URL-encoded as UTF-8, and the result goes with the session token to getAlbumArticleTimeLine.
 */
package com.valtetor.toys52.ui.common.model

import com.google.gson.Gson
import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.model.BaseModel
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract

import io.reactivex.Observable

import java.net.URLEncoder

class TblCrossTimelineModel: BaseModel(),TblCrossTimelineContract.IModel {
    override fun fetchTimeLine(tblForm: TblCrossForm): Observable<BaseBeanList<TimeLineResponseBean>> {
        val gson = Gson()
        val tblStr = gson.toJson(tblForm).toString()
        // URL encoding escapes the JSON punctuation and turns spaces into plus signs, so {"a":1}
        // becomes %7B%22a%22%3A1%7D.
        val encodeTblStr = URLEncoder.encode(tblStr, "utf-8")
        return apiService.getAlbumArticleTimeLine(DataCenter.instance.token, encodeTblStr)
    }
}
