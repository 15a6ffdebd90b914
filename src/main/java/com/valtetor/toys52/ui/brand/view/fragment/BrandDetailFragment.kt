/*
 * Shows one brand's page: a blurred logo header, a title, a follow button, an upload entry, and a
 * pull-to-refresh list of the brand's timeline content. The hosting code seeds the fragment with
 * withBrandInfo. onLazyInit then draws that seed and creates the presenter. After that, onRefresh
 * and onNoMoreData issue requests, and the presenter answers through showBrandInfo and
 * showBrandContentList. The firstPage flag is shared between the requests and the list callback,
 * and decides whether a page replaces the list or extends it.
 */
package com.valtetor.toys52.ui.brand.view.fragment

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.BrandInfoResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.CompressImageUtils
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.ui.base.view.fragment.BasePullScrollFragment
import com.valtetor.toys52.ui.brand.contract.BrandDetailContract
import com.valtetor.toys52.ui.brand.model.BrandDetailModel
import com.valtetor.toys52.ui.brand.presenter.BrandDetailPresenter
import com.valtetor.toys52.ui.widgets.BrandHeadView
import com.valtetor.toys52.ui.widgets.CommonTitleBar

class BrandDetailFragment : BasePullScrollFragment(), BrandDetailContract.IView {

    /**
     * Holds the latest brand data: first the seed, then each server response. The follow and
     * upload clicks read it.
     */
    private var brandInfo: BrandInfoResponseBean? = null
    /**
     * Stays 0 until withBrandInfo sets it, and every request sends this id.
     */
    private var brandId: Int = 0
    private var headView: BrandHeadView? = null
    private var brandDetailPresenter: BrandDetailPresenter? = null
    // The pull-scroll page has no EasyRefreshLayout, so the list is told itself whether a page replaces or extends it.
    private var firstPage = true

    /**
     * The order matters here. The presenter has to exist before onRefresh, because the refresh
     * methods skip their requests while the presenter is null.
     */
    override fun onLazyInit() {
        super.onLazyInit()
        // The position -1 marks this as the brand-level follow. onFollowResult checks for that
        // value to update the button.
        requireView().findViewById<LinearLayout>(R.id.ll_follow_container).setOnClickListener {
            JudgeUtils
                .unFollowSmWithDialog(
                    activity,
                    followLikePresenter,
                    JudgeUtils.getFollowRequestByIsUserFollow(brandInfo?.isUser_follow),
                    brandInfo?.user_id.toString(),
                    FollowType.FOLLOW_BRAND_TYPE,
                    -1
                )
        }
        requireView().findViewById<LinearLayout>(R.id.ll_upload).setOnClickListener {
            DIntent.showSelectPhotoActivity(
                activity,
                ReleaseBean(Constants.STATUS.BRAND, brandInfo?.brand_id, brandInfo?.name)
            )
        }
        // Draws the seed data at once. The server's reply to getBrandInfo later overwrites it.
        brandInfo?.run { showBrandInfo(this) }
        brandDetailPresenter = BrandDetailPresenter(this, BrandDetailModel())
        onRefresh()
    }

    /**
     * The header is kept so that showBrandInfo can fill it. It is null when there is no context.
     */
    override fun createHeaderView(): View? {
        headView = context?.let { BrandHeadView(it) }
        return headView
    }

    /**
     * The footer is inflated against the bottom container so it gets that container's layout
     * params, but it is not attached to it (attachToRoot is false).
     */
    override fun createBottomView(): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.brand_detail_footer, view?.findViewById<FrameLayout>(R.id.fl_bottom_container), false)
    }

    /**
     * Resetting firstPage makes the next list response replace the whole list. Passing zeros for
     * the ids and the page requests the first page.
     */
    override fun onRefresh() {
        super.onRefresh()
        firstPage = true
        if (brandDetailPresenter != null) brandDetailPresenter?.getBrandInfo(brandId)
        if (brandDetailPresenter != null) brandDetailPresenter?.getBrandContentList(Constants.STATUS.NEWS, 0, 0, 0, 0, brandId)
    }

    /**
     * The current item count is sent as the page value. For example, 20 loaded items give page 20,
     * and because firstPage is false the response is appended.
     */
    override fun onNoMoreData() {
        super.onNoMoreData()
        firstPage = false
        if (brandDetailPresenter != null) brandDetailPresenter?.getBrandContentList(
            Constants.STATUS.NEWS,
            0,
            0,
            adapter?.data?.size ?: 0,
            0,
            brandId
        )
    }

    /**
     * Uses whatever firstPage holds when the response arrives, which reflects the most recent
     * request issued.
     */
    override fun showBrandContentList(timeLineResponseBeans: List<TimeLineResponseBean>?) {
        onTimeLineRefreshed(firstPage, timeLineResponseBeans)
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        super.onFollowResult(responseBean, position)
        // Only results for position -1, the brand follow, change the button here. Other positions
        // are left to the base class.
        if (position == -1) {
            val follow =
                JudgeUtils.getIsUserFollowWithFollowingState(responseBean.following_state)
            brandInfo?.isUser_follow = follow
            updateFollowButton(follow)
        }
    }

    /**
     * Storing the response keeps the follow click working from the current follow state. The logo
     * is loaded as a bitmap, compressed, and blurred into the header. If the context or the
     * compressed bitmap is missing, the header receives a drawable built from a null bitmap.
     */
    override fun showBrandInfo(responseBean: BrandInfoResponseBean) {
        brandInfo = responseBean
        GlideProxy().with(this).asBitmap()?.load(responseBean.logo)?.into(object :
            SimpleTarget<Bitmap>() {
            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                val bitmap1 = CompressImageUtils.get().compressImage(bitmap)
                val context = context
                var blurBitmap: Bitmap? = null
                if (context != null && bitmap1 != null) blurBitmap =
                    CompressImageUtils.get().blur(context, 2F, bitmap1)
                requireView().findViewById<ImageView>(R.id.iv_header)
                    .setImageDrawable(BitmapDrawable(blurBitmap))
            }
        })
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar)
            .setTitleText(responseBean.name)
        headView?.setData(responseBean)
        updateFollowButton(responseBean.isUser_follow)
    }

    /**
     * The text and the colour are each applied only when JudgeUtils returns a non-null value, so a
     * null result keeps the previous one.
     */
    private fun updateFollowButton(userFollow: Boolean) {
        val btnName: String? =
            JudgeUtils.getFollowTxt2(
                context,
                userFollow
            )
        if (btnName != null) requireView().findViewById<TextView>(R.id.tv_follow).text = btnName
        JudgeUtils.getFollowTxtColor3(
            context,
            userFollow
        )
            ?.let { requireView().findViewById<TextView>(R.id.tv_follow).setTextColor(it) }
    }

    /**
     * This has to be called before onLazyInit, since brandId feeds every request. It returns this
     * so it can be chained inside the fragment transaction call.
     */
    fun withBrandInfo(brandInfoResponseBean: BrandInfoResponseBean): BrandDetailFragment {
        brandInfo = brandInfoResponseBean
        brandId = brandInfoResponseBean.brand_id
        return this
    }
}
