/*
 * Declares the view, presenter and model roles for loading a page of talents; the presenter and
 * model take the same four parameters.
 */
package com.valtetor.toys52.ui.goods.contract

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

class DarenContract {
    interface IView :BaseView{
        /**
         * The list is nullable, so an implementation must handle null as well as empty.
         */
        fun showTalents(talents:List<DarenResponseBean>?)
    }
    interface IPresenter{
        fun loadTalents(state:Int,type:Int,page:Int,pageSize:Int)
    }

    interface IModel{
        fun loadTalents(state:Int,type:Int,page:Int,pageSize:Int): Observable<BaseBeanList<DarenResponseBean>>
    }
}
