/*
 * Screen listing a user's credit records of one type, paged through EasyRefreshLayout. initData
 * reads the user and type from the intent, sets up the title bar, gives the type to the adapter
 * and builds the presenter before it loads the first page. A refresh requests from offset 0, and
 * reaching the page limit requests the next page after the items already shown. Results come back
 * through showCreditList.
 */
package com.valtetor.toys52.ui.tabMine.moneyExp.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.UserCoinExpType
import com.valtetor.toys52.bean.responsebean.CreditResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.tabMine.moneyExp.contract.UserCoinExpContract
import com.valtetor.toys52.ui.tabMine.moneyExp.model.UserCoinExpModel
import com.valtetor.toys52.ui.tabMine.moneyExp.presenter.UserMoneyExpPresenter
import com.valtetor.toys52.ui.tabMine.moneyExp.view.adapter.UserMoneyExpAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_title_layout.*

/**
 * description:用户金豆, 金币, 经验界面
 */
class UserCoinExpActivity : BaseRecyActivity<CreditResponseBean.ItemsBean, BaseViewHolder>(),
    UserCoinExpContract.IView, RefreshEventListener {

    private var userId: Int = 0
    private var presenter: UserMoneyExpPresenter? = null
    private var coinExpType: Int = 0


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Missing extras default to 0 for both the type and the user id.
        coinExpType = intent.getIntExtra(Constants.IntentName.USER_COIN_EXP_TYPE, 0)
        userId = intent.getIntExtra(Constants.IntentName.USER_ID, 0)
        common_title_bar.setRightAreaVisible(false)
        common_title_bar.setTitleText(UserCoinExpType.getCoinExpTypeStr(coinExpType, this))
        common_title_bar.setOnLeftBtnClickListener(View.OnClickListener {
            AppActivityManager.getAppManager().finishActivity(this)
        })
        (adapter as UserMoneyExpAdapter).type = coinExpType

        // The presenter must exist before onRefresh, because both load methods skip the request
        // while it is null.
        presenter = UserMoneyExpPresenter(this, UserCoinExpModel())
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_title_layout
    }


    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun createAdapter(): BaseQuickAdapter<CreditResponseBean.ItemsBean, BaseViewHolder>? {
        return UserMoneyExpAdapter()
    }

    override fun onRefresh() {
        // The page size comes from the refresh layout's mPageLimit, which the next-page request
        // below also uses.
        presenter?.getCreditList(userId, coinExpType, 0, easy_refresh_layout.mPageLimit)
    }

    override fun onRequestLimitReached() {
        // The offset is the number of items already loaded, so 20 rows shown gives offset 20 with
        // the same page size; with no adapter data it is 0.
        presenter?.getCreditList(userId, coinExpType, adapter?.data?.size ?: 0, easy_refresh_layout.mPageLimit)
    }

    override fun showCreditList(responseBean: CreditResponseBean) {
        setAdapterData(responseBean.items)
    }

}
