/*
 * Shows the bills as a paged, refreshable list and opens the detail screen when a bill row is
 * tapped. Both refresh and load-more request the page at the refresh layout's mPageOffset.
 * BillListPresenter answers through showBillList, which hands the list to the base class's
 * setAdapterData.
 */
package com.valtetor.toys52.ui.tabMine.bill.view.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.BillResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.tabMine.bill.contract.BillListContract
import com.valtetor.toys52.ui.tabMine.bill.model.BillListModel
import com.valtetor.toys52.ui.tabMine.bill.presenter.BillListPresenter
import com.valtetor.toys52.ui.tabMine.bill.view.adapter.BillListAdapter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

class BillListActivity : BaseRecyActivity<BillResponseBean, BaseViewHolder>(), BillListContract.IView,
    RefreshEventListener {
    override fun getRefreshLayout(): EasyRefreshLayout? {
        // Each call sets the layout's page offset back to 0 before returning the layout.
        findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).withPageOffset(0)
        return findViewById(R.id.easy_refresh_layout)
    }

    override fun getRecyclerView(): RecyclerView? {
        return findViewById(R.id.recycler_view)
    }

    /**
     * 创建 adapter
     */
    override fun createAdapter(): BaseQuickAdapter<BillResponseBean, BaseViewHolder>? {
        // The adapter is also kept in adapter3 because initData attaches the row click listener to
        // it and the click handler reads its data.
        return BillListAdapter().also { adapter3 = it }
    }

    override fun onRefresh() {
        // Only the layout's mPageOffset separates this call from the one in onRequestLimitReached.
        // Both use Constants.REQUEST_LIMIT as the page size.
        presenter?.getBillList(findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).mPageOffset,
            Constants.REQUEST_LIMIT)
    }

    override fun onRequestLimitReached() {
        presenter?.getBillList(findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).mPageOffset,
            Constants.REQUEST_LIMIT)
    }

    override fun getLayoutId(): Int = R.layout.common_recy_title_layout

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.bill))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setLeftVisible(true)
        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@BillListActivity)
            }
        })
        // If adapter3 has not been set by this point, no click listener is attached.
        adapter3?.let { adapter ->
            adapter.setOnItemChildClickListener( object : BaseQuickAdapter.OnItemChildClickListener{
                override fun onItemChildClick(
                    adapter2: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    when(view!!.id){
                        R.id.ll_bill->{
                            // get throws if position is outside data. bean is null only when
                            // adapter3 or its data is null, and its three fields are then passed
                            // as null.
                            val bean = adapter3?.data?.get(position)
                            DIntent.showBillDetailActivity(this@BillListActivity,bean?.ticket_title,bean?.ticket_notice,bean?.qrcode)
                        }

                    }
                }
            })
        }
        // The presenter is assigned before onNetErrorRetry because every presenter call here uses
        // ?. and does nothing while presenter is null.
        presenter = BillListPresenter(this,BillListModel())
        onNetErrorRetry()
    }

    private var presenter:BillListPresenter?=null

    private var adapter3:BillListAdapter?=null

    override fun showBillList(list: List<BillResponseBean>?) {
        setAdapterData(list)
    }

}
