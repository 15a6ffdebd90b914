/*
 * Declares the view, presenter and model roles for deleting an article; only the presenter's call
 * carries a list position.
 */
package com.valtetor.toys52.ui.goods.contract

import com.valtetor.toys52.bean.base.BaseBeanNoData
import com.valtetor.toys52.ui.base.view.BaseView
import io.reactivex.Observable

class AlbumArticleContract {
     interface IView: BaseView{
          /**
           * Receives the position given to the presenter, so the view knows which row to remove.
           */
          fun onArticleDeleted(position:Int)
    }
    interface IPresenter{
        fun deleteArticle(requestPath:String, id:Int?,position:Int)

    }

    interface IModel{
        fun deleteArticle2(requestPath:String, id:Int?):Observable<BaseBeanNoData>
    }

}
