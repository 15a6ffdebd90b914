/*
 * Shows a paged list of topics sorted by a chosen ThemeSortType, drawn by Theme2Adapter inside
 * common_recy_layout. On lazy init it wires item clicks to the topic detail screen, creates the
 * presenter and starts the first load. Pull-to-refresh and load-more both ask the presenter for a
 * page using the refresh layout's offset and limit plus the sort type. The presenter reports back
 * through showThemeList.
 */
package com.valtetor.toys52.ui.topic.view.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ThemeSortType
import com.valtetor.toys52.bean.responsebean.TopicResponseBean
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.topic.contract.HotThemeContract
import com.valtetor.toys52.ui.topic.model.HotThemeModel
import com.valtetor.toys52.ui.topic.presenter.HotNewestThemePresenter
import com.valtetor.toys52.ui.topic.view.adapter.Theme2Adapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class HotNewestThemeFragment : BaseRecyLazyFragment<TopicResponseBean, BaseViewHolder>(), HotThemeContract.IView, RefreshEventListener {

    private var presenter: HotNewestThemePresenter? = null
    // Stays SORT_HOT_DEFAULT unless setSortType runs before the first load.
    private var sortType: ThemeSortType = ThemeSortType.SORT_HOT_DEFAULT

    override fun onLazyInit() {
        super.onLazyInit()
        getAdapter()?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The tapped position indexes the adapter's data list, and that entry's topic_id
                // opens the detail screen.
                DIntent.showTopicDetailActivity(
                        context,
                        getAdapter()?.data?.get(position)?.item?.topic_id
                )
            }
        }
        // The presenter must exist before onRefresh below, because the null-safe call there would
        // otherwise send no request.
        presenter = HotNewestThemePresenter(this, HotThemeModel())
        onRefresh()
    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun createAdapter(): BaseQuickAdapter<TopicResponseBean, BaseViewHolder>? {
        return Theme2Adapter()
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun onRefresh() {
        presenter?.getHotNewestThemeList(
                easy_refresh_layout.mPageOffset,
                easy_refresh_layout.mPageLimit,
                sortType.type
        )
    }

    // Load-more sends the same request as refresh, so the page returned depends only on the offset
    // and limit the refresh layout holds at that moment.
    override fun onNoMoreData() {
        presenter?.getHotNewestThemeList(
                easy_refresh_layout.mPageOffset,
                easy_refresh_layout.mPageLimit,
                sortType.type
        )
    }

    override fun showThemeList(list: List<TopicResponseBean>?) {
        setAdapterData(list)
    }

    // Returns the fragment itself so the sort can be chained onto construction.
    fun setSortType(sort: ThemeSortType): HotNewestThemeFragment {
        this.sortType = sort
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }
}
