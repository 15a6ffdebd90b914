/*
 * Declares the view, presenter and model roles for the goods tab, which pages with Int arguments;
 * the view adds nothing to the shared image-text view.
 */
package com.valtetor.toys52.ui.tabDynamic.view.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.common.contract.ImgTxtContract
import io.reactivex.Observable

/**
 * @description 商品 tab
 */
interface RecomdGoodContract {
    interface IView : ImgTxtContract.IView

    interface IPresenter {
        fun loadGoods(post_id: Int, mIsRefresh: Int)
    }

    interface IModel {
        /**
         * The returned observable may be null.
         */
        fun getGoods(limit: Int, direction: Int): Observable<BaseBeanList<TimeLineResponseBean>>?
    }

}
