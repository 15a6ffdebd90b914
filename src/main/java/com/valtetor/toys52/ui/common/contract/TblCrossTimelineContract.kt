/*
 * Defines the roles for loading a timeline described by a TblCrossForm. The presenter receives the
 * refresh flag, but the model sees only the form. The presenter therefore carries the flag through
 * to onTimeLineLoaded, where it marks whether the list came from a refresh.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

import io.reactivex.Observable

interface TblCrossTimelineContract {

    interface IView : BaseView{

        fun onTimeLineLoaded(refresh: Boolean, list: List<TimeLineResponseBean>?)
    }

    interface IPresenter{
        fun loadTimeLine(refresh: Boolean,tblForm: TblCrossForm)
    }

    interface IModel{
        fun fetchTimeLine(tblForm: TblCrossForm):Observable<BaseBeanList<TimeLineResponseBean>>
    }

}
