/*
 * Lists one user's albums in a two-column grid with pull-to-refresh and paging. initViews creates
 * the list and follow presenters, adds an editor-opening header only when userId matches the
 * signed-in user, wires the item and child clicks, and starts the first load through onRefresh.
 * Pages come back through showSearchResults into setListData, and follow results update the
 * clicked item in place through onFollowResult. Whether that header is present also decides
 * whether an edit tap edits or follows an album. setUserId must be called before initViews,
 * because userId is read there and in every request.
 */
package com.valtetor.toys52.ui.album.view.fragment

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumListContract
import com.valtetor.toys52.ui.album.model.AlbumListModel
import com.valtetor.toys52.ui.album.presenter.AlbumListPresenter
import com.valtetor.toys52.ui.album.view.adapter.AlbumAdapter
import com.valtetor.toys52.ui.album.view.adapter.AlbumListFragAdapter
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

/**
 * 我的玩具、关注、用户主页的玩具收藏
 *
 */
open class UserAlbumFragment : BaseRecyFragment<AlbumResponseBean, BaseViewHolder>(),
    AlbumListContract.IView, FollowLikeContract.IView, RefreshEventListener {

    override fun getLayoutId(): Int = R.layout.common_recy_layout

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? = recycler_view

    // Both presenters are created in initViews, and until then onRefresh and onNoMoreData do
    // nothing.
    private var albumListPresenter: AlbumListPresenter? = null
    private var followLikePresenter: FollowLikePresenter? = null


    // Only delegates to the interface's default, and no list item is updated here.
    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {
        super<FollowLikeContract.IView>.onLikeResult(responseBean, position)

    }

    override fun createAdapter(): BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>? =
        AlbumAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }


    // The position comes from the child-click handler, which follows only when there is no header,
    // so it indexes data directly; getOrNull skips a position outside the data.
    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        adapter?.data?.getOrNull(position)?.follow = responseBean.following_state
        adapter?.notifyItemChanged(position)

    }

    // GridLayoutManager extends LinearLayoutManager, which satisfies the declared return type
    // while giving two columns.
    override fun createLayoutManager(): LinearLayoutManager = GridLayoutManager(context, 2)

    /**
     * Id of the user whose albums are listed
     */
    private var userId = 0

    override fun initViews() {
        super.initViews()

        albumListPresenter = AlbumListPresenter(this, AlbumListModel())
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())

        // With userId still at 0 from before setUserId, this compares against 0.
        if (DataCenter.instance.getUserId() == userId) {
            val headerView =
                LayoutInflater.from(context).inflate(
                    R.layout.tab_my_album_header,
                    recycler_view,
                    false
                )
            headerView.setOnClickListener {
                DIntent.showAlbumEditActivity(context, null)
            }
            adapter?.addHeaderView(headerView)
        }

        // Uses adapter!!, so this click path requires the adapter to exist.
        adapter?.setOnItemClickListener { _, _, position ->


            DIntent.showAlbumDetailActivity(context, adapter!!.data[position])
        }

        // iv_edit, and AlbumListFragAdapter's follow label tv_edit, do two jobs. When adapter.headerLayoutCount
        // is 0, they follow or unfollow the album after a dialog. Otherwise, including when adapter is null,
        // they open the album editor.
        adapter?.setOnItemChildClickListener { clickedAdapter, view, position ->
            if (view.id == R.id.iv_edit || (view.id == R.id.tv_edit && clickedAdapter is AlbumListFragAdapter)) {
                // The cast holds because the adapters from createAdapter hold AlbumResponseBean
                // items.
                val clickItem = clickedAdapter.data[position] as AlbumResponseBean

                if (adapter?.headerLayoutCount == 0)
                    context?.let { context ->
                        followLikePresenter?.let {
                            // The request type is chosen from the item's current follow state, and
                            // position is passed along so onFollowResult can update this item.
                            JudgeUtils.unFollowSmWithDialog(context,
                                it, JudgeUtils.getFollowRequestByState(clickItem.follow),
                                clickItem.collection_id.toString(), FollowType.FOLLOW_COLLECTION_TYPE, position

                            )
                        }
                    }

                else
                    DIntent.showAlbumEditActivity(context, clickItem)
            }

        }
        // Runs last so the first page arrives after the presenters and listeners are set up.
        onRefresh()
    }

    override fun showSearchResults(list: List<AlbumResponseBean>?) {
        setListData(list)
    }

    override fun onRefresh() {
        // A refresh always restarts at offset 0 and asks for REQUEST_LIMIT albums.
        albumListPresenter?.searchAlbums(0, Constants.REQUEST_LIMIT, userId)
    }

    // For example, with 40 albums loaded the next request uses offset 40, and adapter!! makes this
    // require a non-null adapter.
    override fun onNoMoreData() {
        // This fetches the next REQUEST_LIMIT albums for the same userId, starting at offset
        // the adapter's data size.
        albumListPresenter?.searchAlbums(adapter!!.data.size, Constants.REQUEST_LIMIT, userId)
    }

    // Returns this for chaining, and it must be called before initViews, which reads userId for
    // the header check and the first load.
    fun setUserId(userId: Int): UserAlbumFragment {
        this.userId = userId
        return this
    }
}
