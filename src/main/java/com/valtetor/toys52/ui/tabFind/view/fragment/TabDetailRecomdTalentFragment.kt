/*
 * Shows a refreshable, paged list of talent users for one role and lets the user open a profile,
 * open one of a talent's three preview articles or follow and unfollow the talent. DarenPresenter
 * fetches the pages and passes them back through showTalents. FollowLikePresenter runs the follow
 * requests and passes the result back through onFollowResult with the tapped row position. Call
 * setRoleType before the fragment's lazy init, because that role is read when the first page is
 * requested.
 */
package com.valtetor.toys52.ui.tabFind.view.fragment

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ArtistType
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.local.enumtype.TalentRoleType
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyLazyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.goods.contract.DarenContract
import com.valtetor.toys52.ui.tabFind.model.DarenModel
import com.valtetor.toys52.ui.tabFind.presenter.DarenPresenter
import com.valtetor.toys52.ui.tabFind.view.adapter.TalentAdapter
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

import kotlinx.android.synthetic.main.common_recy_layout.*

class TabDetailRecomdTalentFragment : BaseRecyLazyFragment<DarenResponseBean, BaseViewHolder>(), FollowLikeContract.IView, DarenContract.IView, RefreshEventListener {

    // Hands like results to the default handling in FollowLikeContract.IView, which is named
    // explicitly because more than one parent interface is in play; this class does no row update
    // of its own here.
    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {
        super<FollowLikeContract.IView>.onLikeResult(responseBean, position)
    }

    // Returns this so it can be chained right after construction; the role is only read when a
    // page is requested, so a later change takes effect on the next refresh.
    fun setRoleType(role: TalentRoleType): TabDetailRecomdTalentFragment {
        roleType = role
        return this
    }

    private var followLikePresenter: FollowLikePresenter? = null
    var darenPresenter: DarenPresenter? = null
    private var roleType: TalentRoleType = TalentRoleType.TYPE_DAREN_ALL
    // Private and not reassigned in this class, so every talent request sends this value's type.
    private var artistType: ArtistType = ArtistType.NOT_ARTIEST

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun onLazyInit() {
        super.onLazyInit()
        easy_refresh_layout.setRefreshEventListener(this)
        // Tapping anywhere on a row opens that row's user profile.
        mAdapter?.setOnItemClickListener { _, _, position ->
            DIntent.showUserInfoActivity(context, mAdapter?.data?.get(position)?.user?.customer_id)
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            val bean = mAdapter!!.data[position]
            when (view.id) {
                R.id.iv_img_txt_first_view, R.id.iv_img_txt_second_view, R.id.iv_img_txt_third_view -> {
                    // Maps the tapped image view to its index in the row's article list, so the
                    // first, second or third image opens the matching entry.
                    val innerImgPosition = bean.getInnerImgPositionByIvId(view.id)
                    // Only open the article when the tapped image has a matching data entry
                    if ((bean.data?.size ?: 0) > 0 && innerImgPosition < (bean.data?.size ?: 0)) {
                        DIntent.showArticleDetailActivity(context, bean.data?.get(innerImgPosition)?.obj_type, bean.data?.get(innerImgPosition)?.obj_id)
                    }
                }
                R.id.civ_avatar ->
                    DIntent.showUserInfoActivity(context, mAdapter?.data?.get(position)?.user?.customer_id)
                // The request is chosen from the current isUserFollow flag, and the row position
                // is carried along so onFollowResult can update the right row.
                R.id.tv_follow -> JudgeUtils.unFollowSmWithDialog(context, followLikePresenter,
                        JudgeUtils.getFollowRequestByIsUserFollow(bean.user?.isUserFollow),
                        bean.user?.customer_id.toString() + "",
                        FollowType.FOLLOW_USER_TYPE,
                        position)
            }
        }

        // The presenters are created after the listeners are registered, which works because the
        // click handlers only read followLikePresenter when a tap happens.
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        darenPresenter = DarenPresenter(this, DarenModel())
        darenPresenter?.loadTalents(0, Constants.REQUEST_LIMIT, roleType.type, artistType.type)
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    override fun createAdapter(): BaseQuickAdapter<DarenResponseBean, BaseViewHolder>? {
        return TalentAdapter()
    }

    override fun onRefresh() {
        // Offset 0 reloads the first page.
        darenPresenter!!.loadTalents(0, Constants.REQUEST_LIMIT, roleType.type, artistType.type)
    }

    override fun onNoMoreData() {
        // The offset is the number of rows already loaded, so with 20 rows the next request starts
        // at 20.
        darenPresenter!!.loadTalents(mAdapter!!.data.size, Constants.REQUEST_LIMIT, roleType.type, artistType.type)
    }

    override fun showTalents(list: List<DarenResponseBean>?) {
        // Refreshes and later pages both arrive here, and setAdapterData in the base class handles
        // them.
        setAdapterData(list)
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        // getOrNull returns null when the list has changed since the tap and the position is out
        // of range, so no bean is touched then.
        val bean = mAdapter?.data?.getOrNull(position)
        if (bean != null) {
            // Sets bFollow to the inverse of isUserFollow, so true becomes false; when the flag is
            // null it becomes true.
            bean.user?.bFollow = bean.user?.isUserFollow?.not() ?: true
        }
        // Redraws only the affected row so it shows the new follow state.
        mAdapter?.notifyItemChanged(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
