/*
 * Shows the likes the user sent, with the same wiring as the received list but backed by
 * SendLikePresenter and SendLikeModel. onLazyInit sets up row and child click handlers, creates
 * the presenter, and then calls onRefresh. Refresh and load-more both request a page from the
 * offset and limit stored on the EasyRefreshLayout. Results arrive through showLikes. Rows are
 * drawn by the shared ReceiveSendLikeAdapter, so row layout and clickable child ids match the
 * received list.
 */
package com.valtetor.toys52.ui.tabMine.like.view.fragment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dfgdf.fgfdds.R
import com.valtetor.toys52.bean.responsebean.MsgLikeResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.tabMine.like.contract.SendLikeContract
import com.valtetor.toys52.ui.tabMine.like.model.SendLikeModel
import com.valtetor.toys52.ui.tabMine.like.presenter.SendLikePresenter
import com.valtetor.toys52.ui.tabMine.like.view.adapter.ReceiveSendLikeAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * 发出的点赞Fragment
 *
 *
 */
class SendLikeFragment : BaseRecyLazyFragment<MsgLikeResponseBean, BaseViewHolder>(),
    SendLikeContract.IView, RefreshEventListener {
    //点赞列表presenter
    private var presenter: SendLikePresenter? = null
    override fun onLazyInit() {
        // If adapter is null at this point, both listeners below are skipped silently by the safe
        // calls.
        super.onLazyInit()
        //功能模块：点赞列表，条目点击响应
        adapter?.setOnItemClickListener { _, _, position ->
            val adapterData: List<MsgLikeResponseBean?>? = adapter?.data
            // The object type and id are looked up by position in the adapter's current data when
            // the click happens.
            DIntent.showArticleDetailActivity(
                context,
                adapterData?.get(position)?.obj_type,
                adapterData?.get(position)?.obj_id
            )
        }
        //设置点击事件监听
        adapter?.setOnItemChildClickListener { _, view, position ->
            val adapterData: List<MsgLikeResponseBean?>? =
                adapter?.data
            // The user opened comes from the liked_by field of the row, whichever of the two
            // registered views was tapped.
            val userId = adapterData?.get(position)?.liked_by?.liked_by_id
            when (view.id) {
                com.valtetor.toys52.R.id.tv_comment_user,    //用户昵称
                R.id.civ_user_image -> { //用户头像
                    // Only tv_comment_user and civ_user_image reach this call; any other child id
                    // is ignored.
                    DIntent.showUserInfoActivity(context, userId)
                }
            }
        }
        //初始化点赞列表presenter
        presenter = SendLikePresenter(this, SendLikeModel())
        //加载数据
        onRefresh()
    }
    /**
     * 返回本页的EasyRefreshLayout
     */
    override fun tryLoadLazy(): EasyRefreshLayout? {
        return view?.findViewById<EasyRefreshLayout>(com.valtetor.toys52.R.id.easy_refresh_layout)
    }


    /**
     * 返回本页的RecyclerView
     */
    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView>(com.valtetor.toys52.R.id.recycler_view)
    }


    /**
     * 创建点赞列表adapter
     */
    override fun createAdapter(): BaseQuickAdapter<MsgLikeResponseBean, BaseViewHolder>? {
        return ReceiveSendLikeAdapter()
    }


    /**
     * 刷新
     */
    override fun onRefresh() {
        // The presenter is assigned in onLazyInit just before the first call here; any earlier
        // call is a no-op. The forced cast throws if the view or the refresh layout is absent.
        presenter?.loadLikes(
            (view?.findViewById<View>(com.valtetor.toys52.R.id.easy_refresh_layout) as EasyRefreshLayout)
                .mPageOffset, //开始加载位置
            (view?.findViewById<View>(com.valtetor.toys52.R.id.easy_refresh_layout) as EasyRefreshLayout)
                .mPageLimit  //加载数量
        )
    }


    /**
     * 加载更多
     */
    override fun onNoMoreData() {
        // This sends exactly the same request as onRefresh, so the page returned depends only on
        // the current mPageOffset and mPageLimit of the layout.
        presenter?.loadLikes(
            (view?.findViewById<View>(com.valtetor.toys52.R.id.easy_refresh_layout) as EasyRefreshLayout)
                .mPageOffset, //开始加载位置
            (view?.findViewById<View>(com.valtetor.toys52.R.id.easy_refresh_layout) as EasyRefreshLayout)
                .mPageLimit  //加载数量
        )
    }


    /**
     * 填充列表数据
     */
    override fun showLikes(list: List<MsgLikeResponseBean>?) {
        // A null list is passed on unchanged to setAdapterData, which decides how it is shown.
        setAdapterData(list)
    }

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.activity_like_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
