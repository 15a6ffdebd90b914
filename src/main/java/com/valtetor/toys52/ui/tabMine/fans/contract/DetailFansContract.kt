/*
 * Defines the view, presenter and model roles for loading a page of fans for one target. The
 * presenter takes paging values, a FansType and a target id, the model returns them as an
 * Observable, and the view receives a list that may be null.
 */
package com.valtetor.toys52.ui.tabMine.fans.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.local.enumtype.FansType
import com.valtetor.toys52.bean.responsebean.DetailFansResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

/**
 * 粉丝列表契约接口
 */

interface DetailFansContract{
    interface IView : BaseView {
        //显示粉丝列表
        fun showDetailFans(list: List<DetailFansResponseBean>?)
    }
    interface IPresenter{
        /**
         * offset and limit choose the page, and fansType says which kind of target targetId refers
         * to.
         */
        fun getDetailFans(offset: Int, limit: Int, fansType: FansType, targetId: Int)
    }
    interface IModel{
        fun fetchDetailFans(offset: Int, limit: Int, fansType: FansType, targetId: Int): Observable<BaseBeanList<DetailFansResponseBean>>
    }
}
