/*
 * Shows the logged-in user's albums in a paged, refreshable list and hands the choice back through
 * DIntent.setResultAlbumListActivity. initData reads the collection object id and type from the
 * intent and wires the title bar, header row and item clicks. It then creates the presenter before
 * calling onNetErrorRetry. onRefresh asks for the first page and onRequestLimitReached asks for
 * the next one. Each result arrives in showSearchResults.
 */
package com.valtetor.toys52.ui.album.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.contract.AlbumListContract
import com.valtetor.toys52.ui.album.model.AlbumListModel
import com.valtetor.toys52.ui.album.presenter.AlbumListPresenter
import com.valtetor.toys52.ui.album.view.adapter.AlbumListActivityAdapter
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.common_recy_title_layout.*

class SelectAlbumListActivity : BaseRecyActivity<AlbumResponseBean, BaseViewHolder>(), AlbumListContract.IView, RefreshEventListener {

    // Null until initData builds it, so refresh or paging callbacks that fire earlier do nothing
    // because of the presenter?.apply guard.
    private var presenter: AlbumListPresenter? = null

    // Both default to 0 when the launching intent lacks the extra, and are forwarded unchanged
    // when an album row is picked.
    private var collectionObjId:Int = 0
    private var collectionObjType = 0

    override fun getLayoutId(): Int = R.layout.common_recy_title_layout

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        collectionObjId = intent.getIntExtra(Constants.IntentName.COLLECTION_OBJ_ID, 0)
        collectionObjType = intent.getIntExtra(Constants.IntentName.COLLECTION_OBJ_TYPE, 0)
        common_title_bar.setTitleText(getString(R.string.select_album))

        common_title_bar.setRightText(getString(R.string.create_new))
        common_title_bar.setOnLeftBtnClickListener { AppActivityManager.getAppManager().finishActivity(this@SelectAlbumListActivity) }
        // Passes null as the album argument, unlike the row click, which passes a picked album.
        common_title_bar.setOnRightBtnClickListener { DIntent.showAlbumEditActivity(this@SelectAlbumListActivity, null) }

        // The header row means "no album"; every album row is a selection, forwarded with the
        // stored id and type.
        adapter?.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_no_select, null, false)
            .apply { setOnClickListener { DIntent.setResultAlbumListActivity(this@SelectAlbumListActivity) } })
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Sends true, the album looked up at this position in the adapter's data, and the
                // stored object id and type.
                DIntent.setResultAlbumListActivity(this@SelectAlbumListActivity, true, this@SelectAlbumListActivity.adapter?.getItem(position), collectionObjId, collectionObjType)
            }
        })

        // Built after the adapter and listeners exist, so onNetErrorRetry and the later results
        // have a configured list to work with.
        presenter = AlbumListPresenter(this, AlbumListModel())

        onNetErrorRetry()
    }

    override fun getRefreshLayout(): EasyRefreshLayout? = easy_refresh_layout

    override fun getRecyclerView(): RecyclerView? = recycler_view

    override fun createAdapter(): BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>? {
        return AlbumListActivityAdapter()
    }

    override fun onRefresh() {
        presenter?.apply {
            // A refresh always starts at offset 0; with mPageLimit 20 this is searchAlbums(0, 20,
            // id), and a missing user id becomes 0.
            searchAlbums(0, easy_refresh_layout.mPageLimit, DataCenter.getInstance().userId ?: 0)
        }
    }

    override fun onRequestLimitReached() {
        presenter?.apply {
            // The offset is the number of albums already loaded, so with 40 rows and a limit of 20
            // it asks for searchAlbums(40, 20, id); null data gives offset 0.
            searchAlbums(adapter?.data?.size ?: 0, easy_refresh_layout.mPageLimit, DataCenter.getInstance().userId ?: 0)
        }
    }

    override fun showSearchResults(list: List<AlbumResponseBean>?) {
        // Passes the list on as received, null included; the base class decides how it reaches the
        // adapter.
        setAdapterData(list)
    }
}
