/*
 * Shows one album as a header view above that album's timeline, with refresh and load-more both
 * switched off. The caller must pass the album through setAlbumBean before onLazyInit runs,
 * because both the header and the requests read albumBean there. onLazyInit builds the header,
 * creates the two presenters and then calls onNetErrorRetry, which asks for the first timeline
 * page and the album info. Results come back through showAlbum, which refreshes the header, and
 * through onTimeLineLoaded, which passes the list to the base class.
 */
package com.valtetor.toys52.ui.album.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.ui.album.contract.AlbumDetailContract
import com.valtetor.toys52.ui.album.model.AlbumDetailModel
import com.valtetor.toys52.ui.album.presenter.AlbumDetailPresenter
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.widgets.AlbumDetailHeadView
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import kotlinx.android.synthetic.main.common_recy_layout.*

class AlbumDetailFragment2 : BaseImgTxtFragment(), AlbumDetailContract.IView, TblCrossTimelineContract.IView {

    override fun getLayoutId() = R.layout.common_recy_layout

    private var timelinePresenter: TblCrossTimelinePresenter? = null
    private var albumPresenter: AlbumDetailPresenter? = null
    private var headView:AlbumDetailHeadView ? = null


    override fun getRecyclerView(): RecyclerView? = recycler_view
    override fun shouldPreload() = false

    private var albumBean:AlbumResponseBean? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return null
    }

    override fun onLazyInit() {
        super.onLazyInit()

        // With both gestures off, nothing here triggers another request, so only the offset 0 page
        // asked for in onNetErrorRetry is loaded.
        easy_refresh_layout.setEnableRefresh(false)
        easy_refresh_layout.setEnableLoadMore(false)

        // If context is null, headView stays null and the setData call below is skipped.
        headView = context?.let {
            AlbumDetailHeadView(it)
        }
        // The header first shows the bean given to setAlbumBean, and showAlbum replaces it once
        // getAlbumInfo returns.
        headView?.setData(albumBean)
        adapter?.addHeaderView(headView)

        // The presenters must exist before onNetErrorRetry, because its safe calls do nothing
        // while they are null.
        timelinePresenter = TblCrossTimelinePresenter(this, TblCrossTimelineModel())
        albumPresenter = AlbumDetailPresenter(this, AlbumDetailModel())
        onNetErrorRetry()
    }

    // Returns this so it can be chained right after construction, and it must run before
    // onLazyInit.
    fun setAlbumBean(albumResponseBean: AlbumResponseBean): AlbumDetailFragment2 {
        this.albumBean = albumResponseBean
        return this
    }


    override fun onNetErrorRetry() {
        // This also serves as the retry after a network error, and each call starts over at offset
        // 0 with isRefresh true.
        timelinePresenter?.loadTimeLine(true, TblCrossForm().apply {
            this.sort_by = 2
            collection_id = albumBean?.collection_id
            offset = 0
        })

        // Album info is requested only when collection_id is known, but the timeline request above
        // is sent even when it is null.
        albumBean?.collection_id?.let {
            albumPresenter?.getAlbumInfo(it)
        }

    }


    // A null bean leaves the header showing whatever it had before.
    override fun showAlbum(bean: AlbumResponseBean?) {
        bean?.let {
            headView?.setData(it)
        }


    }


    override fun onTimeLineLoaded(isRefresh: Boolean, list: List<TimeLineResponseBean>?) {
        onTimeLineRefreshed(isRefresh,list)
    }

}
