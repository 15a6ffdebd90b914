/*
 * Connects the notice view to its model by subscribing to each request and forwarding the results
 * to the view. Each call first needs a context, which is cast to BaseActivity for the response
 * transformer, so the context must be a BaseActivity. When the context or the model is null, the
 * call does nothing and no request is made.
 */
package com.valtetor.toys52.ui.tabMine.message.presenter

import com.valtetor.toys52.bean.base.BaseBeanList
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.common.rx.RxHttpReponseCompat
import com.valtetor.toys52.common.rx.subscriber.ProgressSubcriber
import com.valtetor.toys52.ui.base.presenter.BasePresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.tabMine.message.contract.GroupNoticeContract

class GroupNoticePresenter(view: GroupNoticeContract.IView, model: GroupNoticeContract.IModel) :
    BasePresenter<GroupNoticeContract.IView, GroupNoticeContract.IModel>(view, model),
    GroupNoticeContract.IPresenter {

    /**
     * The response goes through compatListResult before ProgressSubcriber sees it; onNext passes
     * beanList.data, which may be null, straight to showNotices.
     */
    override fun loadNotices(pageNum: Int, pageSize: Int) {
        context?.let { context ->
            model?.apply {
                getNoticeMsg2(pageNum, pageSize)
                    ?.compose(RxHttpReponseCompat.compatListResult(context as BaseActivity))
                    ?.subscribe(object :
                        ProgressSubcriber<BaseBeanList<GroupNoticeResponseBean>>(
                            context,
                            view!!
                        ) {
                        override fun onNext(beanList: BaseBeanList<GroupNoticeResponseBean>) {
                            view?.showNotices(beanList.data)
                        }
                    })
            }
        }
    }

    /**
     * The response body is ignored: any onNext value counts as success, and the caller's position
     * is echoed back so the view changes only that row.
     */
    override fun agreeJoinOrRemove(groupId: Int, uid: Int, remark: String?, position: Int) {
        context?.let {
            model?.agreeJoinOrRemove(groupId, uid, remark)
                ?.compose(RxHttpReponseCompat.compatNoDataResult(it as BaseActivity))
                ?.subscribe(object : ProgressSubcriber<Any>(it, view!!) {
                    override fun onNext(t: Any) {
                        view?.onAgreeSuccess(position)
                    }
                })
        }
    }

}
