/*
 * Defines the view, presenter and model roles for paging fans by target id. The presenter's
 * getFans drives the model's fetchFans Observable, and the result reaches showFansList as a list
 * that may be null.
 */
package com.valtetor.toys52.ui.tabMine.fans.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.FansResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

/**
 * 粉丝列表契约接口
 */

interface FansListContract{
    interface IView : BaseView {
        //显示粉丝列表
        fun showFansList(list: List<FansResponseBean>?)
    }
    interface IPresenter{
        fun getFans(offset: Int, limit: Int, targetId: Int)
    }
    interface IModel{
        fun fetchFans(offset: Int, limit: Int, targetId: Int): Observable<BaseBeanList<FansResponseBean>>
    }
}
