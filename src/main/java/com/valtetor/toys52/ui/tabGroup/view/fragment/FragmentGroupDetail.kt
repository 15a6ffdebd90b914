/*
 * Shows one community's detail inside a pull-zoom list: a banner header, a summary header view, a
 * timeline, and bottom join or upload buttons, with a share sheet opened from the title bar.
 * onLazyInit builds the header view and both presenters, wires listeners, then starts loading.
 * onRefresh requests the detail and the first timeline page, and the results return through
 * showGroupDetail and showTimeLine. communityId must be set through setCommunityId before init,
 * since every request and navigation uses it. detailBean, filled by showGroupDetail, decides how
 * joining works and supplies the share data.
 */
package com.valtetor.toys52.ui.tabGroup.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ReleaseBean
import com.valtetor.toys52.bean.local.enumtype.UserType
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.ShareBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.base.view.fragment.BasePullZoomFragment
import com.valtetor.toys52.ui.tabGroup.contract.GroupApplyJoinContract
import com.valtetor.toys52.ui.tabGroup.contract.GroupDetailContract
import com.valtetor.toys52.ui.tabGroup.model.GroupApplyJoinModel
import com.valtetor.toys52.ui.tabGroup.model.GroupDetailModel
import com.valtetor.toys52.ui.tabGroup.presenter.CommunityDetailPresenter
import com.valtetor.toys52.ui.tabGroup.presenter.GroupApplyJoinPresenter
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.GroupDetailRecyHeaderView
import com.valtetor.toys52.ui.widgets.TUMShareAgent

class FragmentGroupDetail : BasePullZoomFragment(),
        View.OnClickListener,
        ShareListener,
        GroupApplyJoinContract.IView,
        GroupDetailContract.IView,
        TUMShareAgent.TUMShareCallBack {

    /**
     * Stays 0 until setCommunityId is called, and is passed unchanged to every presenter call and
     * screen launch below.
     */
    private var communityId: Int = 0
    fun setCommunityId(id: Int) {
        communityId = id
    }

    private var communityName: String? = null

    /**
     * Header height in pixels, read in onLazyInit; onZoomScroll divides the scroll offset by it to
     * get the title bar alpha.
     */
    private var headerHeight = 0f
    /**
     * Copy of item.open_flag from the last detail response, 0 when the response has no item.
     */
    private var openFlag: Int = 0
    /**
     * The title bar's right share icon is shown only when this is MINE.
     */
    private var userType: UserType = UserType.USERS
    private var detailBean: CommunityDetailResponseBean? = null

    private var headerView: GroupDetailRecyHeaderView? = null
    private var applyJoinPresenter: GroupApplyJoinPresenter? = null
    private var detailPresenter: CommunityDetailPresenter? = null

    override fun onLazyInit() {
        super.onLazyInit()
        headerHeight = resources.getDimensionPixelOffset(R.dimen.group_detail_pull_zoom_header_height).toFloat()
        // Starts the title bar fully transparent; onZoomScroll fades it in as the header scrolls
        // away.
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTotalAlpha(0f)
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setRightIconVisible(userType == UserType.MINE)

        // The header view must exist before initListeners, which registers the member-container
        // click on it.
        headerView = GroupDetailRecyHeaderView(context!!)
        adapter?.addHeaderView(headerView)
        detailPresenter = CommunityDetailPresenter(this, GroupDetailModel())
        applyJoinPresenter = GroupApplyJoinPresenter(this, GroupApplyJoinModel())

        initListeners()
        loadData()
    }

    private fun initListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_add).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_upload).setOnClickListener(this)

        headerView?.setMOnRecyHeaderViewClickListener(object : GroupDetailRecyHeaderView.OnRecyHeaderViewClickListener {
            override fun onMemberContainerClick() {
                DIntent.showGroupMemberActivity(context, setupZoomView())
            }
        })
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar)
                .setOnRightBtnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Built from the last loaded detail, so before showGroupDetail has run
                        // detailBean is null and the click does nothing.
                        val bean: ShareBean? = detailBean?.generateShareBean(view.context)
                        bean?.communityId = setupZoomView()
                        bean?.let {
                            activity?.let { activity ->
                                ShareUtils.share(activity, bean, this@FragmentGroupDetail, this@FragmentGroupDetail)
                            }

                        }
                    }
                })
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    /**
     * Returns communityId unchanged; the member screen, share bean and quit call all go through
     * it.
     */
    fun setupZoomView() = communityId

    override fun onZoomScroll(left: Int, top: Int, oldLeft: Int, oldTop: Int) {
        // Alpha is the scroll offset over the header height, e.g. top 150 with headerHeight 300
        // gives 0.5; offsets past the header give values above 1.
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTotalAlpha(top / headerHeight)
    }

    override fun createHeaderView(): View? =
            LayoutInflater.from(context).inflate(R.layout.frag_group_detail_pullzoom_header, null, false)

    override fun createBottomView(): View? =
            LayoutInflater.from(context).inflate(R.layout.detail_utils_community, null, false)

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_add -> {
                // open_flag 0 applies to join at once with an empty message and -1; any other
                // value opens the join screen, and so does a null detail or item, because null is
                // not equal to 0.
                if (detailBean?.item?.open_flag == 0) {
                    applyJoinPresenter?.applyJoin(communityId, "", -1)
                } else {
                    DIntent.showJoinGroupActivity(context, communityId)
                }
            }
            R.id.ll_upload -> {
                // Tags the upload as a community post for this id; communityName is still null if
                // the detail has not loaded yet.
                val releaseBean = ReleaseBean(
                        Constants.STATUS.COMMUNITY,
                        communityId,
                        communityName)

                DIntent.showSelectPhotoActivityForResult(activity, releaseBean, null, false)
            }
            else -> {
            }
        }
    }

    override fun OnShareMemberClick(v: View) {
        DIntent.showGroupMemberActivity(context, communityId)
    }

    override fun onShareEditCommunityClick(v: View) {
        DIntent.showGroupCreateActivity(context, communityId)
    }

    override fun onShareQuitCommunityClick(v: View) {
        // Throws if the fragment is no longer attached when the share sheet callback fires.
        val context = context!!
        AlertView(
                context.getString(R.string.reminder),
                context.getString(R.string.quit_confirm),
                context.getString(R.string.cancel),
                arrayOf(context.getString(R.string.confirm)),
                null,
                context,
                AlertView.Style.Alert,
                object : OnItemClickListener {
                    override fun onItemClick(o: Any?, position: Int) {
                        // Position 0 is the single confirm entry in the others array; any other
                        // position does nothing.
                        when (position) {
                            0 -> {
                                // After a quit, showEmptyState brings back the join button and
                                // shows the quit-success toast.
                                detailPresenter?.applyOrQuitGroup(setupZoomView())
                            }
                        }
                    }
                })
                .setCancelable(true)
                .show()
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(getString(R.string.share_success_simple))
    }


    override fun onRefresh() {
        // The spinner is stopped by whichever of showGroupDetail or showTimeLine runs first.
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).startLoading()
        detailPresenter?.loadGroupDetail(communityId)
        // First page: offset 0 with isRefresh true.
        detailPresenter?.loadTimeLine(communityId, 0, Constants.REQUEST_LIMIT, true)
    }

    override fun onNoMoreData() {
        // The next page starts at the adapter's current item count, e.g. 20 loaded items request
        // offset 20; with no adapter the offset is 0. isRefresh is false here.
        detailPresenter?.loadTimeLine(communityId, adapter?.data?.size ?: 0, Constants.REQUEST_LIMIT, false)
    }

    override fun showTimeLine(list: List<TimeLineResponseBean>?, isRefresh: Boolean) {
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).stopLoading()
        // Passes the refresh flag to the base class together with the list, which may be null.
        showListData(isRefresh, list)
    }

    override fun showGroupDetail(responseBean: CommunityDetailResponseBean) {
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).stopLoading()

        detailBean = responseBean
        // Falls back to 0 when the response has no item.
        openFlag = responseBean.item?.open_flag ?: 0
        communityName = responseBean.item?.name
        requireView().findViewById<CommonTitleBar>(R.id.common_title_bar).setTitleText(communityName)
        // Loads the banner into the pull-zoom header image; context!! throws if the fragment is
        // detached.
        GlideProxy().with(context!!)
                .load(responseBean.item?.banner)
                ?.into(requireView().findViewById<ImageView>(R.id.iv_header))

        headerView?.setData(responseBean)

        // isMember is nullable, so comparing with false and true hides both buttons when
        // membership is unknown.
        val isMember = responseBean.item?.isMember
        requireView().findViewById<LinearLayout>(R.id.ll_add)
                .setViewVisible(isMember == false)
        requireView().findViewById<LinearLayout>(R.id.ll_upload)
                .setViewVisible(isMember == true)

    }

    /**
     * The code argument is not checked; any call shows the join-success toast and swaps the join
     * button for upload.
     */
    override fun showApplyJoinResult(code: Int) {
        Toast.makeText(context, getString(R.string.join_success), Toast.LENGTH_SHORT).show()
        requireView().findViewById<LinearLayout>(R.id.ll_add).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.ll_upload).visibility = View.VISIBLE
    }

    override fun showEmptyState() {
        // Safe calls, unlike the other handlers, so this does nothing when the view is already
        // gone.
        view?.findViewById<LinearLayout>(R.id.ll_add)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.ll_upload)?.visibility = View.GONE

        ToastUtil.showShortToast(getString(R.string.quit_success))
    }

    /**
     * Tells the base class this list is a community timeline, not a topic layout.
     */
    override fun isTopicLayout(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
