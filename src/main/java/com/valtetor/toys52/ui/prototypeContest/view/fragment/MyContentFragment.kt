/*
 * Lists timeline entries for one contest type on top of BaseImgTxtFragment, which is given this
 * fragment's recycler view and refresh layout. The type and user id must be set through the
 * chained setters before the fragment starts, because every request reads them. The presenter is
 * created on lazy init. Refresh asks for index 0 as a first page, and load-more asks for the next
 * offset as an appended page. Results return through onTimeLineLoaded and go to the base class's
 * onTimeLineRefreshed.
 */
package com.valtetor.toys52.ui.prototypeContest.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ContestType
import com.valtetor.toys52.bean.local.enumtype.ThemeSortType
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import kotlinx.android.synthetic.main.common_recy_layout.*

/**
 * 我创作的内容Fragment
 */
class MyContentFragment : BaseImgTxtFragment(), TblCrossTimelineContract.IView {

    // Null until onLazyInit, so the safe calls in loadData send nothing before that point.
    private var presenter: TblCrossTimelinePresenter? = null
    // Read by loadData on every request to choose which form to send.
    private var contestType = ContestType.DEFAULT
    // Stays 0 unless setUserId is called; every branch except CONTEST_MATERIAL sends it.
    private var userId = 0

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLazyInit() {
        super.onLazyInit()
        // The presenter gets this fragment as its view, so results come back through
        // onTimeLineLoaded.
        presenter = TblCrossTimelinePresenter(this, TblCrossTimelineModel())
        loadData()
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    /**
     * 读取内容数据
     * @param pageIndex Int
     */
    private fun loadData(requestFirstPage: Boolean, pageIndex: Int) {
        // All branches send the hot-default sort, the given index and the refresh layout's
        // mPageLimit. They differ only in the second to fourth arguments: PRODUCTION_PROGRESS
        // sends userId with the TOPIC_ID and EXCEPT_ID constants, CONTEST_MATERIAL sends
        // CONTEST_USER_ID with two zeros, and every other type sends userId with two zeros.
        when (contestType) {
            ContestType.PRODUCTION_PROGRESS -> {
                presenter?.loadTimeLine(
                    requestFirstPage, TblCrossForm(
                        0,
                        userId,
                        Constants.RequestParams.TOPIC_ID,
                        Constants.RequestParams.EXCEPT_ID,
                        "",
                        ThemeSortType.SORT_HOT_DEFAULT.type,
                        pageIndex,
                        easy_refresh_layout.mPageLimit
                    )
                )
            }
            ContestType.CONTEST_MATERIAL -> {
                presenter?.loadTimeLine(
                    requestFirstPage, TblCrossForm(
                        0,
                        Constants.RequestParams.CONTEST_USER_ID,
                        0,
                        0,
                        "",
                        ThemeSortType.SORT_HOT_DEFAULT.type,
                        pageIndex,
                        easy_refresh_layout.mPageLimit
                    )
                )
            }
            else -> {
                presenter?.loadTimeLine(
                    requestFirstPage, TblCrossForm(
                        0,
                        userId,
                        0,
                        0,
                        "",
                        ThemeSortType.SORT_HOT_DEFAULT.type,
                        pageIndex,
                        easy_refresh_layout.mPageLimit
                    )
                )
            }
        }
    }

    override fun onRefresh() {
        // Requests index 0 with the first-page flag set.
        loadData(true, 0)
    }

    // With 20 items in the adapter this calls loadData(false, 20), so the index is an item offset
    // rather than a page number.
    override fun onNoMoreData() {
        // The next page appends; its index comes from adapter's data size, or 0 when there is no
        // adapter.
        loadData(false, adapter?.data?.size ?: 0)
    }

    /**
     * 设置內容类型
     * @param productType ContestType
     * @return MyContentFragment
     */
    fun setContestType(productType: ContestType): MyContentFragment {
        // Returns this so it can be chained at construction; it must run before lazy init, since
        // each load reads the value.
        this.contestType = productType
        return this
    }

    // Chains like setContestType; the id is not sent for CONTEST_MATERIAL.
    fun setUserId(userId: Int): MyContentFragment {
        this.userId = userId
        return this
    }

    // Passes the first-page flag and the possibly null list unchanged to the base class.
    override fun onTimeLineLoaded(loadFirstPage: Boolean, list: List<TimeLineResponseBean>?) {
        onTimeLineRefreshed(loadFirstPage, list)
    }
}
