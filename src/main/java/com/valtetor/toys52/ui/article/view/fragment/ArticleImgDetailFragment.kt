/*
 * Shows the detail page of an image post as a multi-type list, with a bottom bar for liking and
 * commenting and a title bar whose right button opens sharing. setParams supplies the ids;
 * initViews then wires the title bar, the bottom bar and the list click handlers, subscribes to
 * comment events, and calls initData, which builds the two presenters and starts the requests.
 * Results come back through the view callbacks: showArticleDetail stores the combined bean, sets
 * the like icon and fills the list, while onFollowResult and onLikeResult patch single rows in
 * place. The ids, articleDetail and userId are shared by the click handlers, the share menu and
 * these callbacks.
 */
package com.valtetor.toys52.ui.article.view.fragment

import android.net.Uri
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AddCommentBean
import com.valtetor.toys52.bean.local.ArticleDetailAllResultBean
import com.valtetor.toys52.bean.local.ArticleDetailHeadBean
import com.valtetor.toys52.bean.local.ArticleDetailImgsBean
import com.valtetor.toys52.bean.local.ArticleDetailWebBean
import com.valtetor.toys52.bean.local.CommentEvent
import com.valtetor.toys52.bean.local.enumtype.ArticleDetailType
import com.valtetor.toys52.bean.local.enumtype.DetailObjType
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.requestbean.ArticleDetailCommentRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailHeadRequestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailRecomdRquestBean
import com.valtetor.toys52.bean.requestbean.ArticleDetailZanListRequestBean
import com.valtetor.toys52.bean.responsebean.ArticleTimeLineResponseBean
import com.valtetor.toys52.bean.responsebean.CommunityDetailResponseBean
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.callback.ImgTxtAdapterItemChildClickListener
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.ReminderUtils
import com.valtetor.toys52.common.utils.ShareListener
import com.valtetor.toys52.common.utils.ShareUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.ui.article.contract.ArticleDetailContract
import com.valtetor.toys52.ui.article.model.ArticalDetailModel
import com.valtetor.toys52.ui.article.presenter.ArticleDetailPresenter
import com.valtetor.toys52.ui.article.view.adapter.ArticleDetailMultiAdapter
import com.valtetor.toys52.ui.base.view.fragment.BaseRecyFragment
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.widgets.TUMShareAgent
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import kotlinx.android.synthetic.main.frag_article_detail.*

class ArticleImgDetailFragment : BaseRecyFragment<MultiItemEntity, BaseViewHolder>(),
        ShareListener, ArticleDetailContract.IView, FollowLikeContract.IView, TUMShareAgent.TUMShareCallBack {

    // Both presenters stay null until initData runs at the end of initViews; every call goes
    // through ?., so a call made before then does nothing.
    private var followLikePresenter: FollowLikePresenter? = null
    private var articlePresenter: ArticleDetailPresenter? = null
    // Filled only by showGroupDetail, which follows the loadGroupDetail call made when
    // groupId is nonzero; until then the share bean gets null.
    private var userId: Int? = null
    // objId, objType and groupId come only from setParams. objType picks the title, the request
    // path and the adapter's detail type.
    private var objId: Int? = null
    private var objType: Int? = null
    private var groupId = 0

    // Derived from objType in initData. It is used by the head and recommendation requests and by
    // deleteArticle.
    private var requestPath: String? = null

    // Kept so onDestroy can end the CommentEvent subscription.
    private var commentDisposable: Disposable? = null

    // Last combined result from showArticleDetail. While it is null, the share button does nothing
    // and the like list gets a null count.
    private var articleDetail: ArticleDetailAllResultBean? = null

    // Index passed with likes from the bottom bar. onLikeResult compares the returned position
    // against it to tell a bottom-bar like from a like on a list row. Row positions start at 0, so
    // -1 never clashes with one.
    private var zanPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.frag_article_detail
    }

    override fun initViews() {
        super.initViews()

        common_title_bar.setTitleText(ArticleDetailType.getTitleStr(ArticleDetailType.buildType(objType)))

        common_title_bar.setOnLeftBtnClickListener {
            AppActivityManager.getAppManager().finishActivity(activity)
        }

        common_title_bar.setOnRightBtnClickListener {
            articleDetail?.let { bean ->
                activity?.let {
                    // The share bean gets groupId, userId and objType, so the share menu can offer
                    // actions such as delete, report and remove from group. Those actions come
                    // back to the ShareListener methods below.
                    ShareUtils.share(it, bean.genShareBean(it,
                            groupId,
                            userId,
                            objType),
                            this@ArticleImgDetailFragment, this@ArticleImgDetailFragment)
                }
            }
        }

        common_title_bar.setGoHomeVisible(true)

        ll_tab_zan.setOnClickListener {
            // A null objType or objId is sent as "0". The like result returns to onLikeResult with
            // position -1.
            followLikePresenter?.likeObject((objType ?: 0).toString(), (objId ?: 0).toString(), zanPosition)
        }


        ll_tab_comment.setOnClickListener {
            // Opens the comment editor for the page itself, with no parent comment.
            DIntent.showArticleAddCommentActivity(context,
                    AddCommentBean(objType, objId))
        }

        // Reload the detail once a comment has been posted
        commentDisposable = RxBus.getInstance()?.observe(CommentEvent::class.java)?.subscribe { loadData() }

        adapter?.setOnItemClickListener { _, _, position ->
            val adapterBean = adapter?.data?.get(position)
            // A recommended post opens its own detail page. A comment row opens the editor as a
            // reply to that comment, and an image row opens the gallery.
            if (adapterBean is ArticleTimeLineResponseBean) {
                DIntent.showArticleDetailActivity(context,
                        adapterBean.item?.obj_type,
                        adapterBean.item?.obj_id)
            } else if (adapterBean is DetailCommentResponseBean) {
                DIntent.showArticleAddCommentActivity(context,
                        AddCommentBean(objType,
                                objId,
                                adapterBean.comment_id,
                                adapterBean.user_nick))
            } else if (adapterBean is ArticleDetailImgsBean) {
                val list: MutableList<String>? =
                        articleDetail?.detailHeadResponseBean?.item?.images
                // The gallery gets a copy of the full image list from the head bean. It starts at
                // the tapped image's index in that list.
                val imgs = ArrayList<String>(list)
                DIntent.showImageGalleryActivity(context, imgs, imgs.indexOf(adapterBean.img))
            }
        }

        adapter?.setOnItemChildClickListener(object : ImgTxtAdapterItemChildClickListener<Any>() {

            override fun onAvatarClick(adapterBean: Any) {
                if (adapterBean is ArticleDetailHeadBean) {
                    DIntent.showUserInfoActivity(context, adapterBean.user?.user_id)
                } else if (adapterBean is DetailCommentResponseBean) {
                    DIntent.showUserInfoActivity(context, adapterBean.user_id)
                } else if (adapterBean is ArticleTimeLineResponseBean) {
                    DIntent.showUserInfoActivity(context, adapterBean.user?.user_id)
                }
            }

            override fun onFollowClick(adapterBean: Any, position: Int) {
                // Only head rows and recommended-post rows carry a user. For any other row,
                // userEntity stays null and a null user id is passed on.
                var userEntity: TimeLineResponseBean.UserEntity? = null
                if (adapterBean is ArticleDetailHeadBean) {
                    userEntity = adapterBean.user
                }
                if (adapterBean is ArticleTimeLineResponseBean) {
                    userEntity = adapterBean.user
                }

                // The request kind comes from the user's current follow flag. The result returns
                // to onFollowResult with this position.
                JudgeUtils.unFollowSmWithDialog(context,
                        followLikePresenter,
                        JudgeUtils.getFollowRequestByIsFollow(userEntity?.follow),
                        if (userEntity != null) "${userEntity.user_id}" else null,
                        FollowType.FOLLOW_USER_TYPE,
                        position)
            }

            override fun onImageClick(adapterBean: Any, position: Int) {
                if (adapterBean is ArticleTimeLineResponseBean) {
                    // position here is passed straight to the gallery as its start index.
                    val imgs: List<String>? = adapterBean.item?.images
                    DIntent.showImageGalleryActivity(context, ArrayList<String>(imgs), position)
                }
            }

            override fun onZanClick(adapterBean: Any, position: Int) {
                if (adapterBean is ArticleTimeLineResponseBean) {
                    // The result returns to onLikeResult with the row position, which differs from
                    // zanPosition, so that row is updated.
                    followLikePresenter?.likeObject(adapterBean.item?.obj_type.toString(),
                            adapterBean.item?.obj_id.toString(),
                            position
                            )
                }

            }

            override fun onCommentClick(adapterBean: Any) {
                if (adapterBean is ArticleTimeLineResponseBean) {
                    // With a comment_count of exactly 0, the comment editor opens. Any other
                    // value, null included, opens the comment list.
                    if (adapterBean.item?.comment_count == 0) {
                        DIntent.showArticleAddCommentActivity(context,
                                AddCommentBean(adapterBean.item?.obj_type,
                                        adapterBean.item?.obj_id))
                    }else {
                        DIntent.showDetailCommentActivity(context, adapterBean.item?.obj_type,
                            adapterBean.item?.obj_id)
                    }

                }



            }

            override fun onOtherChildClick(id: Int, adapterBean: Any, position: Int) {
                if (id == R.id.con_shop_container) {
                    if (adapterBean is ArticleDetailWebBean) {
                        // Tapping the shop block opens the shop's web address.
                        var shopUrl = adapterBean.shop?.shop_url
                        // Add a scheme when the shop address has none
                        if (shopUrl != null && !shopUrl.contains("http")) {
                            shopUrl = "http://$shopUrl"
                        }
                        DIntent.showUriViewActivity(context, Uri.parse(shopUrl))
                    }
                } else if (id == R.id.ll_zan_list) {
                    // The count comes from the last loaded like list and is null before the first
                    // load.
                    DIntent.showLikeListActivity(context,
                            objType,
                            objId,
                            articleDetail?.detailZanResponseBean?.getDefaultZanCount())
                }
            }


        })

        initData()
    }

    private fun initData() {
        // Needs objType to be set already, so setParams must run before the view is created.
        requestPath = ArticleDetailType.getRequestPathByDetailType(ArticleDetailType.buildType(
                objType))

        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        articlePresenter = ArticleDetailPresenter(this, ArticalDetailModel())

        // A groupId of 0 means no group: no group request is made, and userId stays null.
        if (groupId != 0) {
            articlePresenter?.loadGroupDetail(groupId)
        }

        loadData()
    }


    override fun loadData() {
        // Head, comments, recommendations and like list are requested together and come back as
        // one ArticleDetailAllResultBean in showArticleDetail. A posted comment also brings
        // the page back through here.
        articlePresenter?.loadDetailAll(
                ArticleDetailHeadRequestBean(requestPath, objId),
                ArticleDetailCommentRequestBean(objId, objType, 0, 0),
                ArticleDetailRecomdRquestBean(requestPath, objId),
                ArticleDetailZanListRequestBean(objId, objType)
        )

    }

    // Comes from the synthetic view binding of frag_article_detail.
    override fun getRecyclerView(): RecyclerView? {
        return recycler_view
    }

    // The adapter gets its detail type from objType at creation time, so objType has to be set
    // first.
    override fun createAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>? {
        val detailMultiAdapter = ArticleDetailMultiAdapter()
        detailMultiAdapter.articleDetailType = ArticleDetailType.buildType(objType)
        return detailMultiAdapter
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        // Pull-to-refresh and load-more are turned off. The whole page comes from the single
        // loadDetailAll request, and comments reload it through the RxBus event.
        easy_refresh_layout?.setEnableRefresh(false)
        easy_refresh_layout?.setEnableLoadMore(false)

        return easy_refresh_layout
    }

    override fun onShareDeleteClick(v: View) {
        val deleteDesc: String?
        deleteDesc = if (objType == null || objType != DetailObjType.ARTICLE.type) {
            resources.getString(R.string.delete_album_detail)
        } else {
            resources.getString(R.string.delete_article_detail)
        }
        val cancel = resources.getString(R.string.cancel)
        val delete = resources.getString(R.string.delete)

        // Without a context, no dialog is built and nothing happens.
        val reminderUtils = if (context != null) ReminderUtils(context!!) else null
        reminderUtils?.unFollowConfirmListener = object : ReminderUtils.UnFollowConfirmListener {
            override fun onUnFollowConfirm() {
                // Deletion only goes ahead once the user confirms and both requestPath and objId
                // are known. The outcome is reported in onDeleteSuccess.
                if (requestPath != null && objId != null) {
                    articlePresenter?.deleteArticle(requestPath!!, objId!!)
                }
            }

            // The delete dialog has no second action, so this callback is left empty.
            override fun onFollow() {}
        }
        reminderUtils?.deleteReminder(deleteDesc, cancel, delete)
    }

    override fun onShareComplete() {
        ToastUtil.showShortToast(getString(R.string.share_success_simple))
    }

    override fun onShareRemoveFromGroupClick(v: View) {
        // A null objType or objId is passed as 0.
        DIntent.showCommunityDetailRemoveActivity(context, groupId, objType ?: 0, objId ?: 0)
    }

    override fun onShareReportClick(v: View) {
        // Reporting is skipped until both ids are set. Success shows a toast in onReportSuccess.
        if (objId != null && objType != null) {
            articlePresenter?.report(objId!!, objType!!)
        }
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        // The follow flag is flipped locally rather than read from responseBean. A null flag
        // counts as false, so it becomes true.
        val adapterBean = adapter?.getItem(position)
        if (adapterBean != null) {
            if (adapterBean is ArticleDetailHeadBean) {
                adapterBean.user?.follow = !(adapterBean.user?.follow ?: false)
            }
            if (adapterBean is ArticleTimeLineResponseBean) {
                adapterBean.user?.follow = !(adapterBean.user?.follow ?: false)
            }


        }
        // The row at position is redrawn even when no matching bean was found.
        adapter?.notifyItemChanged(position)
    }

    override fun onLikeResult(responseBean: LikeResponseBean, position: Int) {

        // A bottom-bar like (position -1) updates the bottom icon and the adapter's like state
        // from the server's liked_by_me. A row like flips that row's local flag and takes the new
        // count from the response.
        if (position == zanPosition) {
            val liked = JudgeUtils.getIsLikedByMe(responseBean.liked_by_me)

            GlideProxy().with(this)
                    .load(JudgeUtils.getIconZanResource(liked))
                    ?.into(iv_zan)

            (adapter as ArticleDetailMultiAdapter?)?.setZanChecked(liked)
        } else {
            // getOrNull makes a position outside the list a no-op here.
            val adapterBean = adapter?.data?.getOrNull(position)
            if (adapterBean is ArticleTimeLineResponseBean) {
                adapterBean.item?.liked_by_me = !(adapterBean.item?.liked_by_me ?: false)
                adapterBean.item?.like_count = responseBean.count
                adapter?.notifyItemChanged(position)
            }
        }
    }

    override fun showGroupDetail(communityDetailModel: CommunityDetailResponseBean) {
        // Fills the userId that the share bean uses.
        this.userId = communityDetailModel.user?.user_id
    }


    override fun showArticleDetail(responseBean: ArticleDetailAllResultBean) {
        articleDetail = responseBean

        // Runs only when the like list has items. With no items, the bottom icon keeps its current
        // state.
        responseBean.detailZanResponseBean?.item?.let {
            val curUserPos = responseBean.detailZanResponseBean
                    ?.getCurUserPos(it)
            // getCurUserPos gives the current user's index in the like list. For example, 3 or
            // null counts as liked, and -1 as not liked.
            val liked = curUserPos == null || curUserPos != -1
            GlideProxy().with(this)
                    .load(JudgeUtils.getIconZanResource(liked))
                    ?.into(iv_zan)

        }

        // The combined bean is flattened into typed rows for the multi-type adapter and handed to
        // the base class's list.
        val models = responseBean.trans2MultiEntityList()
        setListData(models)

    }



    override fun onReportSuccess() {
        ToastUtil.showShortToast(getString(R.string.report_success))
    }

    override fun onDeleteSuccess() {
        ToastUtil.showShortToast(getString(R.string.delete_success))
    }



    // Returns this so the call can be chained after construction. It has to be called before the
    // view is created, because initViews, initData and createAdapter all read objType.
    fun setParams(objId: Int, objType: Int, groupId: Int) : ArticleImgDetailFragment {
        this.objId = objId
        this.objType = objType
        this.groupId = groupId
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the subscription so a later CommentEvent no longer calls loadData on this fragment.
        commentDisposable?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
