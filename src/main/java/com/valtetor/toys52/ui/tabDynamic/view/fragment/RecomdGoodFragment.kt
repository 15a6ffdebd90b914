/*
 * Shows the goods timeline in the shared image-text list. The presenter is created in onLazyInit.
 * A refresh requests from 0, and paging passes the adapter's current item count, so that with 20
 * items loaded the next request starts from 20.
 */
package com.valtetor.toys52.ui.tabDynamic.view.fragment

import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.tabDynamic.view.contract.RecomdGoodContract
import com.valtetor.toys52.ui.tabDynamic.view.model.RecomdGoodModel
import com.valtetor.toys52.ui.tabDynamic.view.presenter.RecomdGoodPresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

/**
 * @description 商品Tab动态
 */
class RecomdGoodFragment : BaseImgTxtFragment(), RecomdGoodContract.IView {

    var presenter: RecomdGoodPresenter? = null

    override fun onLazyInit() {
        super.onLazyInit()
        // Until this runs, onRefresh and onNoMoreData send no requests.
        this.presenter = RecomdGoodPresenter(this, RecomdGoodModel())
    }

    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.recycler_view)
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return view?.findViewById(R.id.easy_refresh_layout)
    }

    override fun onLazyViewCreated() {
        refreshData()
    }

    override fun onRefresh() {
        // Refresh always starts from 0, whatever is already loaded.
        presenter?.loadGoods(0, Constants.REQUEST_LIMIT)
    }

    override fun onNoMoreData() {
        // Paging sends the adapter's data size as the first argument, falling back to 0, the same
        // value refresh sends, when adapter is null.
        presenter?.loadGoods(adapter?.data?.size ?: 0, Constants.REQUEST_LIMIT)
    }

    override fun getLayoutId(): Int {
        // Uses its own layout, which must contain recycler_view and easy_refresh_layout for the
        // two lookups above.
        return R.layout.tab_follow_fragment
    }

    override fun shouldPreload(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
