/*
 * Keeps all of UserAlbumFragment's loading, paging and click handling and changes only the
 * adapter, to an AlbumListFragAdapter; the parent's child-click handler also reacts to that
 * adapter's tv_edit label.
 */
package com.valtetor.toys52.ui.album.view.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.bean.responsebean.AlbumResponseBean
import com.valtetor.toys52.ui.album.view.adapter.AlbumListFragAdapter

/**
 * 玩具库
 */
class AlbumListFragment :  UserAlbumFragment() {


    public override fun createAdapter(): BaseQuickAdapter<AlbumResponseBean, BaseViewHolder>? =
        createListAdapter()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    protected fun createListAdapter(): AlbumListFragAdapter = AlbumListFragAdapter()
}
