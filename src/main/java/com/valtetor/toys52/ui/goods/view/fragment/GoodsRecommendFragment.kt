/*
 * Shows a recommended feed of image and text posts under a header that holds a 4-column grid of
 * talents and a button to see more of them. onLazyInit wires presenters, adapters, click handlers
 * and popup views, then requests the talents and the first timeline page. Presenter results come
 * back through the IView callbacks, which update the adapters. Refresh asks for the feed from
 * offset 0 and replaces the list, while load-more uses the current row count as the offset.
 * Deleting a post goes edit popup, then confirm popup, then deleteArticle, then onArticleDeleted,
 * which removes the row saved in position.
 */
package com.valtetor.toys52.ui.goods.view.fragment

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.DetailObjType
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.bean.responsebean.TblCrossForm
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.article.view.activity.ArticleImgDetailActivity
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.base.view.fragment.BaseImgTxtFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.contract.TblCrossTimelineContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.model.TblCrossTimelineModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.common.presenter.TblCrossTimelinePresenter
import com.valtetor.toys52.ui.common.view.adapter.ImageTextAdapter
import com.valtetor.toys52.ui.goods.contract.AlbumArticleContract
import com.valtetor.toys52.ui.goods.contract.DarenContract
import com.valtetor.toys52.ui.goods.model.AlbumArticleModel
import com.valtetor.toys52.ui.goods.presenter.AlbumArticlePresenter
import com.valtetor.toys52.ui.goods.view.adapter.GalleryTalentAdapter
import com.valtetor.toys52.ui.tabFind.model.DarenModel
import com.valtetor.toys52.ui.tabFind.presenter.DarenPresenter
import com.valtetor.toys52.ui.tabFind.view.activity.TabDetailRecomdTalentActivity
import com.valtetor.toys52.ui.user.view.activity.UserInfoActivity
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import kotlinx.android.synthetic.main.common_recy_layout.*

class GoodsRecommendFragment : BaseImgTxtFragment(), PopupWindow.OnDismissListener, FollowLikeContract.IView, TblCrossTimelineContract.IView, AlbumArticleContract.IView, DarenContract.IView, RefreshEventListener {


    var imageTextAdapter: ImageTextAdapter? = null
    private var recyclerView: RecyclerView? = null
    // Sent as the second field of every TblCrossForm timeline request; only setPage changes it.
    private var page: Int = 0
    private var albumArticlePresenter2: AlbumArticleContract.IPresenter? = null
    private var crossTimelinePresenter: TblCrossTimelineContract.IPresenter? = null
    private var editView: View? = null
    private var editPopup: PopupWindow? = null
    private var alertPopup: PopupWindow? = null
    private var moveToCollectionText: TextView? = null
    private var deleteContentText: TextView? = null
    private var shareCancelButton: Button? = null
    // Row index saved by showEditPostDialog and removed by onArticleDeleted, so only one pending
    // edit is tracked at a time.
    private var position: Int = 0
    private var baseActivity: BaseActivity? = null
    // Inflated once in onLazyInit and added as the adapter header; it holds the talent grid and
    // the more-talents button.
    private var headerView: View? = null
    var talentAdapter: GalleryTalentAdapter? = null
    private var darenPresenter: DarenPresenter? = null

    // The order matters: presenters and adapters are created first, then listeners and views, and
    // only then are talents and the first feed page requested, so the result callbacks always find
    // their adapters set.
    override fun onLazyInit() {
        super.onLazyInit()

        // The adapter comes from BaseImgTxtFragment through a nullable cast; if it is null, every
        // imageTextAdapter?. call below does nothing.
        imageTextAdapter = adapter as ImageTextAdapter?
        albumArticlePresenter2 = AlbumArticlePresenter(this, AlbumArticleModel())
        darenPresenter = DarenPresenter(this, DarenModel())
        // followLikePresenter is not declared in this class, so it is inherited; like and follow
        // results return to onLikeResult and onFollowResult.
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        crossTimelinePresenter = TblCrossTimelinePresenter(this, TblCrossTimelineModel())
        baseActivity = activity as BaseActivity?

        recycler_view.layoutManager = LinearLayoutManager(baseActivity)
        recycler_view.adapter = imageTextAdapter

        // Inflated with no parent view, so the header's root layout params are not resolved
        // against a parent here.
        headerView = activity?.layoutInflater?.inflate(R.layout.recommend_goods_header, null)

        // Opens the detail screen with the row's obj_type and obj_id; both are null when bean.item
        // is null and are put into the intent as they are.
        imageTextAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter?.data?.get(position) as TimeLineResponseBean
            val type = bean.item?.obj_type
            val objId = bean.item?.obj_id
            val intent = Intent(baseActivity, ArticleImgDetailActivity::class.java)
            intent.putExtra(Constants.IntentName.DETAIL_TYPE, type)
            intent.putExtra(Constants.IntentName.DETAIL_ID, objId)
            baseActivity?.startActivity(intent)
        }

        // Child clicks are routed by the id of the clicked view.
        imageTextAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data.get(position) as TimeLineResponseBean
            val userId = bean.user?.user_id
            var flag = false
            val userInfo = DataCenter.getInstance().getUserInfo()
            when (view.id) {
                R.id.ll_zan -> {
                    val presenter = followLikePresenter
                    presenter?.let {
                        // Kotlin's toString on a null receiver returns the text "null", so a row
                        // without an item sends that text as type and id.
                        val type = bean.item?.obj_type.toString() + ""
                        val objId = bean.item?.obj_id.toString() + ""
                        // position is passed through so onLikeResult can update the same row.
                        presenter.likeObject(type, objId, position)
                    }
                }

                R.id.tv_edit -> {
                    showEditPostDialog(bean, position)
                }

                R.id.tv_follow -> {
                    // Both the request and the user type come from the row's current
                    // bean.user?.follow value, and position is passed along to match the result to
                    // the row.
                    JudgeUtils.unFollowSmWithDialog(context, followLikePresenter, JudgeUtils.getFollowRequestByIsFollow(bean.user?.follow), bean.user?.user_id.toString() + "", JudgeUtils.getFollowUserTypeByIsFollow(bean?.user?.follow), position)
                }

                R.id.iv_img_txt_first_view, R.id.iv_img_txt_second_view, R.id.iv_img_txt_third_view, R.id.iv_img_txt_fourth_view, R.id.iv_img_txt_fifth_view -> {
                    // Maps the clicked image view to its slot, 0 to 4; for example the third view
                    // gives 2, which opens the gallery at that image. bean.item and its images
                    // must be non-null here.
                    val imgIndex = listOf(R.id.iv_img_txt_first_view, R.id.iv_img_txt_second_view, R.id.iv_img_txt_third_view, R.id.iv_img_txt_fourth_view, R.id.iv_img_txt_fifth_view).indexOf(view.id)
                    DIntent.showImageGalleryActivity(baseActivity, ArrayList(bean.item!!.images!!), imgIndex)
                }

                R.id.tv_user_nick, R.id.civ_avatar -> {
                    // The logged-in user's own profile is not opened
                    if (userInfo != null && userId == userInfo.user_id) {
                        flag = true
                    }
                    // flag is true only when the clicked user is the logged-in user.
                    if (!flag) {
                        val intent = Intent(baseActivity, UserInfoActivity::class.java)
                        intent.putExtra(Constants.IntentName.USER_ID, userId)
                        baseActivity?.startActivity(intent)
                    }
                }
            }
        }

        // The refresh layout reports pull-to-refresh and load-more events to this fragment's
        // RefreshEventListener methods.
        easy_refresh_layout.setRefreshEventListener(this)
        imageTextAdapter?.addHeaderView(headerView)
        // The talent grid belongs to the header, so it is looked up in headerView and not in the
        // fragment layout.
        recyclerView = headerView?.findViewById<View>(R.id.talent_recyclerview) as RecyclerView
        recyclerView?.layoutManager = GridLayoutManager(baseActivity, 4)
        talentAdapter = GalleryTalentAdapter()
        talentAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val intent = Intent(baseActivity, UserInfoActivity::class.java)
            // Opens the profile by the talent's customer_id.
            intent.putExtra(Constants.IntentName.USER_ID, (adapter.data[position] as DarenResponseBean.UserEntity).customer_id)
            baseActivity?.startActivity(intent)
        }
        recyclerView?.adapter = talentAdapter

        val talentRecTopic = headerView?.findViewById<View>(R.id.ib_talent_more_rect) as ImageButton
        talentRecTopic.setOnClickListener {
            val intent = Intent(context, TabDetailRecomdTalentActivity::class.java)
            startActivity(intent)
        }

        // The edit popup's content view is inflated once here and reused by every
        // showEditPostDialog call.
        editView = activity?.layoutInflater?.inflate(R.layout.popwindow_edit_collection, null)
        moveToCollectionText = editView?.findViewById<View>(R.id.tv_move_to_collection) as TextView
        deleteContentText = editView?.findViewById<View>(R.id.tv_delete_content) as TextView
        shareCancelButton = editView?.findViewById<View>(R.id.btn_share_cancel) as Button

        // Runs after every adapter is attached, so showTalents and the first onTimeLineLoaded find
        // their targets ready.
        darenPresenter?.loadTalents(0, 10, 32, 0)
        onRefresh()

    }

    override fun tryLoadLazy(): EasyRefreshLayout? {
        return easy_refresh_layout
    }

    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    // Returns this so the call can be chained; it must run before onLazyInit for the first load to
    // use the new page.
    fun setPage(page: Int): GoodsRecommendFragment {
        this.page = page
        return this
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recy_layout
    }

    override fun onRefresh() {

        // isClear is true and the offset is 0, so the list restarts from the first item.
        crossTimelinePresenter?.loadTimeLine(true, TblCrossForm(8, page, 0, 0, "", 2, 0, Constants.REQUEST_LIMIT))
    }

    override fun onNoMoreData() {
        crossTimelinePresenter?.run {
            // Continue after the items already shown
            val offset = imageTextAdapter?.data?.size ?: 0
            // For example, with 20 rows shown the offset is 20 and isClear is false, so the next
            // Constants.REQUEST_LIMIT items are appended.
            loadTimeLine(false, TblCrossForm(8, page, 0, 0, "", 2, offset, Constants.REQUEST_LIMIT))

        }
    }

    // The index is the data position passed to likeObject; item clicks already leave out the header.
    override fun onLikeResult(responseBean: LikeResponseBean, index: Int) {
        // getOrNull makes an out-of-range index skip the update instead of throwing.
        val item = imageTextAdapter?.data?.getOrNull(index)?.item
        item?.let {
            // The liked flag is flipped locally, while like_count is taken from the response.
            item.liked_by_me = !item.liked_by_me
        }
        item?.let {
            item.like_count = responseBean.count
        }
        imageTextAdapter?.notifyDataSetChanged()
    }

    // Keeps the non-null user of each bean; null data leaves the grid unchanged, and an empty list
    // clears it.
    override fun showTalents(data: List<DarenResponseBean>?) {
        val userEntityList: MutableList<DarenResponseBean.UserEntity> = ArrayList()
        data?.run {
            for (i in 0 until data.size) {
                data[i].user?.also {
                    userEntityList.add(it)
                }
            }
            talentAdapter?.setNewData(userEntityList)
        }
    }

    override fun onTimeLineLoaded(isClear: Boolean, data: List<TimeLineResponseBean>?) {
        // Passes isClear through to the base class, which decides whether to replace or append.
        onTimeLineRefreshed(isClear, data)
    }

    /**
     * 编辑文章的选项
     */
    private fun showEditPostDialog(bean: TimeLineResponseBean, position: Int) {
        this.position = position
        // Set only by the delete click; it stays empty when obj_type is neither article nor image.
        var type = ""
        // A new focusable PopupWindow wraps the same shared editView on every call.
        editPopup = PopupWindow(editView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        editPopup?.setBackgroundDrawable(resources.getDrawable(R.drawable.pop_home_selector))
        editView?.measure(0, 0)
        editPopup?.isFocusable = true
        editPopup?.showAtLocation(baseActivity?.window?.decorView, Gravity.BOTTOM, 0, 0)
        editPopup?.isOutsideTouchable = true
        editPopup?.update()

        val animate = YoYo.with(Techniques.BounceInUp).duration(500)
        animate.playOn(editPopup?.contentView)
        // Closing by an outside touch goes through onDismiss, which brings the window alpha back
        // to 1.
        editPopup?.setOnDismissListener(this)
        // Dims the activity to 40% while the popup is shown.
        setWindowAlpha(0.4f)

        // The listeners are set again on every call so that they capture the current bean.
        moveToCollectionText?.setOnClickListener {
            DIntent.showAlbumListActivityForResult(activity, bean.item?.obj_id, bean.item?.obj_type)
            editPopup?.dismiss()
            setWindowAlpha(1f)
        }
        deleteContentText?.setOnClickListener {
            if (bean.item?.obj_type == DetailObjType.ARTICLE.type) {
                type = Constants.STATUS.ARCTICLE
            } else if (bean.item?.obj_type == DetailObjType.IMAGE.type) {
                type = Constants.STATUS.IMAGE
            }
            // Dismissing fires onDismiss, which sets alpha to 1; showAlertConfirm then dims it
            // again to 0.4.
            editPopup?.dismiss()
            showAlertConfirm(type, bean)
        }
        shareCancelButton?.setOnClickListener {
            editPopup?.dismiss()
            setWindowAlpha(1f)
        }
    }

    // Removes the row saved by showEditPostDialog, so position must still point at the deleted
    // post.
    override fun onArticleDeleted(type: Int) {
        Toast.makeText(context, getString(R.string.delete_success), Toast.LENGTH_SHORT).show()
        editPopup?.dismiss()
        setWindowAlpha(1f)
        imageTextAdapter?.remove(position)

    }

    private fun showAlertConfirm(type: String, bean: TimeLineResponseBean) {
        // Unlike the edit view, the alert view is inflated fresh on each call.
        val alertView: View? = activity?.layoutInflater?.inflate(R.layout.popwindow_alert_confirm, null)
        alertPopup = PopupWindow(alertView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        alertPopup?.setBackgroundDrawable(resources.getDrawable(R.drawable.pop_home_selector))
        alertView?.measure(0, 0)
        alertPopup?.isFocusable = true
        alertPopup?.showAtLocation(baseActivity?.window?.decorView, Gravity.BOTTOM, 0, 0)
        alertPopup?.isOutsideTouchable = true
        alertPopup?.update()

        val animate = YoYo.with(Techniques.BounceInUp).duration(500)
        animate.playOn(alertPopup?.contentView)
        // This shares onDismiss with the edit popup, so closing the alert in any way restores the
        // alpha.
        alertPopup?.setOnDismissListener(this)
        setWindowAlpha(0.4f)
        val confirmButton: Button = alertView?.findViewById<View>(R.id.btn_confirm) as Button
        val cancelButton: Button = alertView?.findViewById<View>(R.id.btn_share_cancel) as Button
        confirmButton.setOnClickListener {
            val objId = bean.item?.obj_id

            if (objId != null) {
                // A delete is requested only when obj_id exists; success is reported to
                // onArticleDeleted.
                albumArticlePresenter2?.deleteArticle(type, objId, 0)
            }
            alertPopup?.dismiss()
            setWindowAlpha(1f)
        }
        cancelButton.setOnClickListener {
            alertPopup?.dismiss()
            setWindowAlpha(1f)
        }
    }

    // Sets the alpha on the activity window's attributes: 0.4 dims the screen and 1 restores it.
    private fun setWindowAlpha(alpha: Float) {
        val lp = baseActivity?.window?.attributes
        lp?.alpha = alpha
        // FLAG_DIM_BEHIND is added on every call and is not cleared in this class.
        baseActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        baseActivity?.window?.attributes = lp
    }

    override fun onFollowResult(responseBean: FollowResponseBean, index: Int) {

    }

    // Both popups call this, so dismissing either one also closes editPopup and resets the alpha.
    override fun onDismiss() {
        editPopup?.dismiss()
        setWindowAlpha(1f)
    }
}
