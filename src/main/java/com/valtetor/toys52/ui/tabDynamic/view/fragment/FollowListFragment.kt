/*
 * Shows the followed timeline as an image-text list with an optional ad header on top. onLazyInit
 * builds the hidden header, subscribes to an RxBus refresh event and creates the presenter. A
 * refresh asks the presenter for ads and the first timeline page. Paging asks for the page after
 * the last loaded item. showAdverList reveals the header once ads arrive. The RxBus subscription
 * lives until onDestroy.
 */
package com.valtetor.toys52.ui.tabDynamic.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.rxbus.RxBusRefreshFollowListBean
import com.valtetor.toys52.bean.responsebean.AdverResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.router.RouterUtils
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.tabDynamic.view.contract.FollowListContract
import com.valtetor.toys52.ui.tabDynamic.view.model.FollowListModel
import com.valtetor.toys52.ui.tabDynamic.view.presenter.FollowListPresenter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * @description 关注Tab动态
 */
class FollowListFragment : BaseImgTxtFragment(), FollowListContract.IView {

    /**
     * Assigned only in onLazyInit, so calls made through presenter?. before then do nothing.
     */
    private var presenter: FollowListPresenter? = null
    /**
     * Holds the last non-empty ad list received and stays null until one arrives; a click routes
     * only its first element.
     */
    private var adverList: List<AdverResponseBean>? = null
    private var adImageView: ImageView? = null

    /**
     * The RxBus subscription is disposed in onDestroy, not onDestroyView, so refresh events reach
     * this fragment while its view is gone.
     */
    private var disposable: Disposable? = null

    override fun onLazyInit() {
        super.onLazyInit()
        // Inflated without a parent, so it appears only through addHeaderView below.
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.layout_ad_header, null)
        adImageView = headerView.findViewById(R.id.iv_ad)
        // Stays hidden until showAdverList gets a non-empty list.
        adImageView?.visibility = View.GONE

        adImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click before any ads have arrived does nothing.
                if (adverList != null && adverList?.size != 0) {
                    val mContext = context
                    if (mContext != null) {
                        RouterUtils.judgeJumpType(adverList?.get(0)?.type, adverList?.get(0)?.url_to, mContext)
                    }
                }
            }

        })
        // If the base adapter is still null here, the header is never added.
        adapter?.addHeaderView(headerView)

        // Any RxBusRefreshFollowListBean posted anywhere reloads this list.
        disposable = RxBus.getInstance()?.toObservable(RxBusRefreshFollowListBean::class.java)
            ?.subscribe(Consumer {
                refreshData()
            })
        this.presenter = FollowListPresenter(this, FollowListModel())
    }

    /**
     * Looked up on each call, so this returns null before the view exists or after it is
     * destroyed.
     */
    override fun getRecyclerView(): RecyclerView? {
        return view?.findViewById(R.id.recycler_view)
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return view?.findViewById(R.id.easy_refresh_layout)
    }

    override fun onLazyViewCreated() {
        // The first load runs once the lazy view is ready.
        refreshData()
    }

    override fun onRefresh() {
        // Ads and the first timeline page are requested together; ads come back through
        // showAdverList.
        presenter?.loadAdverList()
        presenter?.loadTimeLine("", Constants.REQUEST_LIMIT)
    }

    override fun onNoMoreData() {
        super.onNoMoreData()
        if (adapter != null) {
            if (adapter?.data?.size != 0) {
                // The next page is keyed by the offset of the last element of data; it is null when
                // that element is not a TimeLineResponseBean. Nothing is requested when data is
                // empty.
                presenter?.loadTimeLine(
                    ((adapter?.data?.get(adapter?.data?.size!! - 1) as? TimeLineResponseBean)?.item?.offset),
                    Constants.REQUEST_LIMIT
                )
            }
        }
    }

    override fun showAdverList(list: List<AdverResponseBean>?) {
        if (list != null) {
            // A null or empty list leaves the previous ad and the header's visibility unchanged.
            if (list.isNotEmpty()) {
                adverList = list
                adImageView?.visibility = View.VISIBLE
                adImageView?.let {
                    // The first ad's value is the image source.
                    GlideProxy().with(this).loadAvatar(list[0].value)?.into(it)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the refresh subscription made in onLazyInit.
        disposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun shouldPreload(): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
