/*
 * Shows a two-column grid of albums followed by a given user, paging through
 * FollowedAlbumPresenter. setUserId should run before lazy init, because onLazyInit compares the
 * id with the signed-in user and every request sends it. Lazy init builds the presenter, routes
 * item taps to album detail and edit-icon taps to album edit, then starts a refresh. Refresh and
 * load-more send the same request, and results come back through showAlbums into the adapter.
 */
package com.valtetor.toys52.ui.tabMine.follow.view.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.view.adapter.AlbumAdapter
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.tabMine.follow.contract.FollowedAlbumContract
import com.valtetor.toys52.ui.tabMine.follow.model.FollowedAlbumModel
import com.valtetor.toys52.ui.tabMine.follow.presenter.FollowedAlbumPresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

open class FollowedAlbumFragment : BaseRecyLazyFragment<AlbumResponseBean, BaseViewHolder>(),
        FollowedAlbumContract.IView, RefreshEventListener {

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    // Stays 0 until setUserId is called.
    private var userId: Int = 0
    // True when userId is not the signed-in user's id; computed in onLazyInit.
    private var isOtherUser = false
    private var presenter: FollowedAlbumPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    // The declared return type is LinearLayoutManager; GridLayoutManager extends it and adds two
    // spans per row.
    override fun createLayoutManager(): LinearLayoutManager {
        return GridLayoutManager(context, 2)
    }


    override fun createAdapter(): BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>? {
        return AlbumAdapter()
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // For example, signed-in id 5 and userId 7 give true; with userId left at 0 the result is
        // true for any nonzero signed-in id.
        isOtherUser = DataCenter.getInstance().userId != userId
        presenter = FollowedAlbumPresenter(this, FollowedAlbumModel())
        // Reads mAdapter with !! inside the listener, relying on the adapter set up by the base
        // class.
        mAdapter?.setOnItemClickListener { _, _, position ->
            DIntent.showAlbumDetailActivity(context, mAdapter!!.data[position])
        }
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_edit -> {
                    val item = adapter.data[position] as AlbumResponseBean
                    DIntent.showAlbumEditActivity(context, item)
                }
            }
        }
        // Must come after the presenter is built: onRefresh calls presenter with a safe call, so a
        // null presenter would send no request.
        startRefresh()
    }

    // Returns this so the call can be chained right after construction.
    fun setUserId(userId: Int): FollowedAlbumFragment {
        this.userId = userId
        return this
    }

    override fun showAlbums(list: List<AlbumResponseBean>?) {
        setAdapterData(list)
    }

    override fun onRefresh() {
        // Same call as onNoMoreData: which page is fetched depends only on mPageOffset at call
        // time, with Constants.REQUEST_LIMIT as the page size.
        presenter?.getFollowedAlbums(userId, easy_refresh_layout.mPageOffset.toString(), Constants.REQUEST_LIMIT.toString())
    }

    override fun onNoMoreData() {
        presenter?.getFollowedAlbums(userId, easy_refresh_layout.mPageOffset.toString(), Constants.REQUEST_LIMIT.toString())
    }


}
