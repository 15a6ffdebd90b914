/*
 * Lists the comments the current user has sent, built the same way as the received list but using
 * the presenter's sent-comment query. onLazyInit registers the refresh listener and the click
 * handlers, creates the presenter and starts a refresh. Requests go out through onRefresh and
 * onNoMoreData, and results come back through showSentComments into the base adapter. A tap on a
 * row opens the commented object and a tap on the name or avatar opens that user's profile; there
 * is no reply action here, and onDeleteSuccess only reports success with a toast.
 */
package com.valtetor.toys52.ui.tabMine.comment.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.tabMine.comment.contract.MineCommentContract
import com.valtetor.toys52.ui.tabMine.comment.model.MineCommentModel
import com.valtetor.toys52.ui.tabMine.comment.presenter.MineCommentPresenter
import com.valtetor.toys52.ui.tabMine.comment.view.adapter.MineCommentReceiveSendAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_msg_layout.*

/**
 * 用户发过的评论
 *
 */
class MineSendedCommentsFragment : BaseRecyLazyFragment<DetailCommentResponseBean,BaseViewHolder>(),MineCommentContract.IView, RefreshEventListener {

    var presenter: MineCommentPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_msg_layout
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun createAdapter(): BaseQuickAdapter<DetailCommentResponseBean, BaseViewHolder>? {
        // withShowReply is not called, so showReply stays false and the reply buttons are hidden.
        return MineCommentReceiveSendAdapter()
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // Starts the page offset at 0; onRefresh reads it back from mPageOffset.
        easy_refresh_layout.withPageOffset(0)
        easy_refresh_layout.setRefreshEventListener(this)
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.data?.get(position)
            DIntent.showArticleDetailActivity(activity, bean?.object_type, bean?.object_id)
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.data!![position]
            when (view.id) {
                R.id.civ_user_image,
                R.id.tv_comment_user -> DIntent.showUserInfoActivity(activity, bean.user_id)
            }
        }

        // Assigned before startRefresh; the calls below use safe calls, so a request made while
        // presenter is still null is skipped instead of throwing.
        presenter = MineCommentPresenter(this, MineCommentModel())
        startRefresh()
    }

    override fun onRefresh() {
        presenter?.getSentComments(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT)
    }

    override fun onNoMoreData() {
        // The offset equals the number of items already loaded. For example, 40 rows gives offset
        // 40.
        val page = adapter?.data?.size ?: 0
        presenter?.getSentComments(page, Constants.REQUEST_LIMIT)
    }

    override fun showSentComments(list: List<DetailCommentResponseBean>?) {
        setAdapterData(list)
    }

    override fun onDeleteSuccess() {
        ToastUtil.showShortToast(getString(R.string.delete_comment_success))
    }

}
