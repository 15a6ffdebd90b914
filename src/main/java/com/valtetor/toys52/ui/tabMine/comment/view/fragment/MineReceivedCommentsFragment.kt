/*
 * Lists the comments the current user has received, loaded lazily when the fragment is first
 * initialised. onLazyInit wires the refresh layout and the click handlers, creates the presenter
 * and then starts a refresh. onRefresh and onNoMoreData ask the presenter for a batch, and the
 * presenter answers through showReceivedComments, which hands the list to the base class. A tap on
 * a row opens the commented object, a tap on the name or avatar opens the commenter's profile, and
 * the reply button opens the add-comment screen aimed at that comment.
 */
package com.valtetor.toys52.ui.tabMine.comment.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AddCommentBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.tabMine.comment.contract.MineCommentContract
import com.valtetor.toys52.ui.tabMine.comment.model.MineCommentModel
import com.valtetor.toys52.ui.tabMine.comment.presenter.MineCommentPresenter
import com.valtetor.toys52.ui.tabMine.comment.view.adapter.MineCommentReceiveSendAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.activity_msg_layout.*

/**
 * 用户收到的评论
 *
 */
class MineReceivedCommentsFragment : BaseRecyLazyFragment<DetailCommentResponseBean,BaseViewHolder>(),MineCommentContract.IView, RefreshEventListener {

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
        // Reply buttons are turned on here; the sent list keeps them hidden.
        return MineCommentReceiveSendAdapter().withShowReply(true)
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // Starts the layout's page offset at 0; onRefresh reads it back from mPageOffset as the
        // request offset.
        easy_refresh_layout.withPageOffset(0)
        easy_refresh_layout.setRefreshEventListener(this)
        adapter?.setOnItemClickListener { _, _, position ->
            val bean = adapter?.data?.get(position)
            DIntent.showArticleDetailActivity(activity, bean?.object_type, bean?.object_id)
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = adapter?.data?.get(position)
            when (view.id) {
                R.id.civ_user_image,
                R.id.tv_comment_user -> DIntent.showUserInfoActivity(activity, bean?.user_id)
                // The AddCommentBean carries the object type and id, plus the id and author nick
                // of the comment being replied to.
                R.id.btn_reply -> DIntent.showArticleAddCommentActivity(activity, AddCommentBean(bean?.object_type,
                        bean?.object_id, bean?.comment_id, bean?.user_nick))
            }
        }

        // Assigned before startRefresh, because onRefresh and onNoMoreData dereference presenter
        // with !! and would throw if it were still null.
        presenter = MineCommentPresenter(this, MineCommentModel())
        startRefresh()
    }

    override fun onRefresh() {
        presenter!!.getReceivedComments(easy_refresh_layout.mPageOffset, Constants.REQUEST_LIMIT)
    }

    // Uses the number of loaded items as the offset. For example, 20 rows already shown gives
    // offset 20, so the next batch follows them.
    override fun onNoMoreData() {
        val page = adapter?.data?.size ?: 0
        presenter!!.getReceivedComments(page, Constants.REQUEST_LIMIT)
    }

    override fun showReceivedComments(list: List<DetailCommentResponseBean>?) {
        setAdapterData(list)
    }
}
