/*
 * Lists album search results for the current keyword in a two-column grid. It loads pages through
 * SearchPresenter and changes follow state through FollowLikePresenter. The base class calls
 * onLazyInit, which wires item and child clicks and creates both presenters. After that, onRefresh
 * and onNoMoreData request pages and showAlbums passes the results to the base adapter. Tapping
 * tv_edit opens the editor for the viewer's own album, or else goes through the follow dialog,
 * whose result comes back in onFollowResult.
 */
package com.valtetor.toys52.ui.search.view.fragment

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.album.view.adapter.AlbumAdapter
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.search.contract.SearchContract
import com.valtetor.toys52.ui.search.model.SearchModel
import com.valtetor.toys52.ui.search.presenter.SearchPresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

/**
 * File Describe: 搜索相册页面
 */
class SearchAlbumFragment: BaseRecyLazyFragment<AlbumResponseBean, BaseViewHolder>(), FollowLikeContract.IView,SearchContract.IView,RefreshEventListener {

    /**
     * Empty until setKeyword or showSearchContent sets it; every album request sends the current value.
     */
    private var keyword:String = ""
    private var searchPresenter:SearchPresenter? = null
    private var followLikePresenter:FollowLikePresenter? = null

    fun setKeyword(keyword:String){
        this.keyword = keyword
    }

    fun getKeyword():String{
        return keyword
    }

    fun setSearchPresenter(presenter: SearchPresenter?) {
        searchPresenter = presenter
    }

    fun getSearchPresenter():SearchPresenter?{
        return searchPresenter
    }

    fun setFollowLikePresenter(presenter: FollowLikePresenter?) {
        followLikePresenter = presenter
    }

    fun getFollowLikePresenter():FollowLikePresenter?{
        return followLikePresenter
    }

    override fun onLazyInit() {
        super.onLazyInit()
        getAdapter()?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                DIntent.showAlbumDetailActivity(context,getAdapter()?.data?.get(position))
            }
        })
        getAdapter()?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val bean = getAdapter()?.data?.get(position)
                when(view.id){
                    R.id.tv_edit->{
                        // The album counts as the viewer's own when its user_id equals the
                        // signed-in user id from DataCenter, and only then does the edit screen
                        // open.
                        if (getAdapter()?.getItem(position)?.user_id==DataCenter.getInstance().userId){
                            DIntent.showAlbumEditActivity(context,bean)
                        }else{
                            // For other users' albums, the request type comes from the album's
                            // current follow state, and the position is passed along so
                            // onFollowResult updates the same row.
                            JudgeUtils.unFollowSmWithDialog(context, followLikePresenter, JudgeUtils.getFollowRequestByState(bean?.follow),
                                    bean?.collection_id.toString(), FollowType.FOLLOW_COLLECTION_TYPE,position)
                        }
                    }
                }
            }
        })
        // Until onLazyInit runs, both presenters are null, so any earlier onRefresh or
        // onNoMoreData call does nothing through the ?. calls.
        searchPresenter = SearchPresenter(this,SearchModel())
        followLikePresenter = FollowLikePresenter(this,FollowLikeModel())
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the fragment resumes, but only while it is visible, so a hidden tab
        // does not start a search.
        if (isVisible()) refreshData()
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return view?.findViewById(R.id.easy_refresh_layout)
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.recycler_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun onRefresh() {
        // Always asks from offset 0, using whatever keyword is current when the call is made.
        searchPresenter?.loadAlbums(0,Constants.REQUEST_LIMIT,0,keyword)
    }

    override fun onNoMoreData() {
        // The next page starts at the number of items already loaded, so with 12 albums shown it
        // asks from 12. A null adapter or data list falls back to 0.
        searchPresenter?.loadAlbums(getAdapter()?.data?.size?:0,Constants.REQUEST_LIMIT,0,keyword)
    }

    override fun showAlbums(albums: List<AlbumResponseBean>?) {
        setAdapterData(albums)
    }

    /**
     * Only stores the text, and no request is sent until the next refresh or paging call.
     */
    override fun showSearchContent(content: String) {
        keyword = content
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        // getOrNull ignores a position that no longer exists in the data, for example after the
        // list was reloaded with fewer items.
        getAdapter()?.data?.getOrNull(position)?.follow = responseBean.following_state
        getAdapter()?.notifyItemChanged(position)
    }

    override fun createAdapter(): BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>? {
        return AlbumAdapter()
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return GridLayoutManager(context, 2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
