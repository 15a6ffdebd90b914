/*
 * Declares only view callbacks for timeline lists: one for a refresh and one for a further load.
 * Either list may be null.
 */
package com.valtetor.toys52.ui.common.contract

import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.base.view.BaseView

interface ImgTxtContract {

    interface IView : BaseView {
        fun onTimeLineRefreshed(refresh: Boolean, list: List<TimeLineResponseBean>?)

        fun onTimeLineLoaded(list: List<TimeLineResponseBean>?)
    }

}
