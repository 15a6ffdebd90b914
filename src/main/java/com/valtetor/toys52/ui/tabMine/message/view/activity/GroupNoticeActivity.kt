/*
 * Shows a paged list of group notices and lets the user approve a join request or open the profile
 * of the user a notice is about. initData sets up the title bar and row clicks, creates the
 * presenter, and then calls refreshData. Pull-to-refresh and reaching the end of the list both
 * load through the presenter, and the results come back through showNotices into setAdapterData. A
 * successful approval marks the row as agreed locally without reloading the list.
 */
package com.valtetor.toys52.ui.tabMine.message.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.GroupNoticeJoinStateType
import com.valtetor.toys52.bean.responsebean.GroupNoticeResponseBean
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.tabMine.message.contract.GroupNoticeContract
import com.valtetor.toys52.ui.tabMine.message.model.GroupNoticeModel
import com.valtetor.toys52.ui.tabMine.message.presenter.GroupNoticePresenter
import com.valtetor.toys52.ui.tabMine.message.view.adapter.GroupMessageAdapter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

class GroupNoticeActivity : BaseRecyActivity<GroupNoticeResponseBean, BaseViewHolder>(),
    GroupNoticeContract.IView,
    RefreshEventListener {
    override fun getRefreshLayout(): EasyRefreshLayout?
        = findViewById(R.id.easy_refresh_layout)
    override fun getRecyclerView(): RecyclerView?
        = findViewById(R.id.recycler_view)
    override fun getLayoutId(): Int
        = R.layout.common_recy_title_layout

    /**
     * Null until initData assigns it; every call uses ?., so refresh or click events that arrive
     * before then send no request.
     */
    private var presenter: GroupNoticePresenter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        findViewById<CommonTitleBar>(R.id.common_title_bar).setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppActivityManager.getAppManager().finishActivity(this@GroupNoticeActivity)
            }

        })
        findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(getString(R.string.community_message))
        findViewById<CommonTitleBar>(R.id.common_title_bar).setRightAreaVisible(false)

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val data = this@GroupNoticeActivity.adapter?.getItem(position) as GroupNoticeResponseBean?
                when (view.id) {
                    R.id.btn_agree -> {
                        // Only notices with type 1 can be approved; for other types the agree
                        // button does nothing. quanzi_id, about_user and message become the
                        // request's id, uid and explain fields.
                        if (data != null && data.type == 1) {
                            presenter?.agreeJoinOrRemove(
                                data.quanzi_id,
                                data.about_user,
                                data.message,
                                position
                            )
                        }
                    }
                    // This branch runs for any row type; if getItem gives null, a null user id is
                    // passed to showUserInfoActivity.
                    R.id.civ_user_image, R.id.tv_user_name -> DIntent.showUserInfoActivity(
                        this@GroupNoticeActivity,
                        data?.about_user
                    )
                }
            }

        })

        presenter = GroupNoticePresenter(this, GroupNoticeModel())
        refreshData()
    }


    override fun createAdapter(): BaseQuickAdapter<GroupNoticeResponseBean, BaseViewHolder>? {
        return GroupMessageAdapter()
    }

    override fun onRefresh() {
        // A refresh always restarts at offset 0 and uses the layout's mPageLimit as the page size.
        presenter?.loadNotices(0, findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).mPageLimit)
    }

    override fun onRequestLimitReached() {
        // The number of rows already loaded is sent as pageNum. With 20 rows loaded and a limit of
        // 10, the request is loadNotices(20, 10).
        presenter?.loadNotices(adapter!!.data.size, findViewById<EasyRefreshLayout>(R.id.easy_refresh_layout).mPageLimit)
    }

    /**
     * First pages and later pages both arrive here; setAdapterData decides whether the rows
     * replace or extend the list.
     */
    override fun showNotices(list: List<GroupNoticeResponseBean>?) {
        setAdapterData(list)
    }

    /**
     * Only the local join_state is updated and that one row redrawn. position must still be a
     * valid index into the adapter's data, otherwise get throws.
     */
    override fun onAgreeSuccess(position: Int) {
        adapter?.data?.get(position)?.join_state = GroupNoticeJoinStateType.JOIN_STATE_AGREED.type
        adapter?.notifyItemChanged(position)
        ToastUtil.showShortToast(getString(R.string.operation_success))
    }


}
