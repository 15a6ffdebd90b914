/*
 * Shows the likes the user received as a paged list. onLazyInit attaches row and child click
 * handlers to the adapter from createAdapter, creates the presenter with its model, and starts the
 * first load. Both onRefresh and onNoMoreData ask the presenter for a page using the offset and
 * limit held by the EasyRefreshLayout. The presenter sends results back through showLikes, which
 * hands them to the base class. Tapping a row opens the liked content; tapping the nickname or
 * avatar opens the liker's profile.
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
import com.valtetor.toys52.ui.tabMine.like.contract.ReceiveLikeContract
import com.valtetor.toys52.ui.tabMine.like.model.ReceiveLikeModel
import com.valtetor.toys52.ui.tabMine.like.presenter.ReceiveLikePresenter
import com.valtetor.toys52.ui.tabMine.like.view.adapter.ReceiveSendLikeAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * 收到的点赞Fragment
 *
 */
class ReceiveLikeFragment : BaseRecyLazyFragment<MsgLikeResponseBean, BaseViewHolder>(),
    ReceiveLikeContract.IView, RefreshEventListener {

    //声明点赞列表presenter
    private var presenter: ReceiveLikePresenter? = null


    override fun onLazyInit() {
        // If adapter is still null after the base setup, the safe calls below skip both listener
        // registrations without any error.
        super.onLazyInit()
        //功能模块：点赞列表，条目点击响应
        adapter?.setOnItemClickListener { _, _, position ->
            val adapterData: List<MsgLikeResponseBean?>? = adapter?.data
            // The type and id of the liked object are read from the adapter's current data at
            // click time, so they reflect the latest loaded page.
            DIntent.showArticleDetailActivity(
                context,
                adapterData?.get(position)?.obj_type,
                adapterData?.get(position)?.obj_id
            )
        }

        //设置用户昵称、头像点击事件监听
        adapter?.setOnItemChildClickListener { _, view, position ->
            val adapterData: List<MsgLikeResponseBean?>? = adapter?.data
            // Both the nickname and the avatar open the same liked_by user of the tapped row. A
            // click from any other child id falls through the when and does nothing.
            val userId = adapterData?.get(position)?.liked_by?.liked_by_id
            when (view.id) {
                com.valtetor.toys52.R.id.tv_comment_user,    //用户昵称
                R.id.civ_user_image -> { //用户头像
                    DIntent.showUserInfoActivity(context, userId)
                }
            }
        }
        //初始化点赞列表presenter
        presenter = ReceiveLikePresenter(this, ReceiveLikeModel())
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
        // The presenter must already exist when this runs, otherwise the safe call does nothing.
        // The cast throws if the fragment's view is gone or has no easy_refresh_layout.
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
        // This is the same request as onRefresh. Which page comes back depends only on the
        // layout's mPageOffset and mPageLimit at the moment of the call.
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
        // The list may be null. How a null or empty result is displayed is decided by
        // setAdapterData in the base class.
        setAdapterData(list)
    }

    override fun getLayoutId(): Int {
        return com.valtetor.toys52.R.layout.activity_like_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
