/*
 * Shows a timeline list of image-and-text posts and handles taps on its rows, as an abstract base
 * for concrete list screens. The first lazy init sets the row click listener and the row child
 * click listener on the adapter, then creates the follow/like and album-article presenters. Each
 * request passes the row's data position to a presenter, and the result callback uses that
 * position to change the row in place or remove it. Editing a post opens an edit dialog, and its
 * delete option opens a confirm dialog that sends the delete request. Loaded and refreshed
 * timelines go to the base list helpers.
 */
package com.valtetor.toys52.ui.base.view.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AddCommentBean
import com.valtetor.toys52.bean.local.enumtype.ArticleDetailType
import com.valtetor.toys52.bean.local.enumtype.FollowType
import com.valtetor.toys52.bean.responsebean.FollowResponseBean
import com.valtetor.toys52.bean.responsebean.LikeResponseBean
import com.valtetor.toys52.bean.responsebean.TimeLineResponseBean
import com.valtetor.toys52.common.callback.ImgTxtAdapterItemChildClickListener
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.JudgeUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.FollowLikeContract
import com.valtetor.toys52.ui.common.contract.ImgTxtContract
import com.valtetor.toys52.ui.common.model.FollowLikeModel
import com.valtetor.toys52.ui.common.presenter.FollowLikePresenter
import com.valtetor.toys52.ui.common.view.adapter.ImageTextAdapter
import com.valtetor.toys52.ui.common.view.holder.ImageTextHolder
import com.valtetor.toys52.ui.goods.contract.AlbumArticleContract
import com.valtetor.toys52.ui.goods.model.AlbumArticleModel
import com.valtetor.toys52.ui.goods.presenter.AlbumArticlePresenter
import com.valtetor.toys52.ui.widgets.dialogfragment.ImgTxtDeletePostDlgFragment
import com.valtetor.toys52.ui.widgets.dialogfragment.ImgTxtEditPostDlgFragment
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener

abstract class BaseImgTxtFragment : BaseRecyLazyFragment<TimeLineResponseBean, ImageTextHolder>(),
    FollowLikeContract.IView, ImgTxtContract.IView, AlbumArticleContract.IView, RefreshEventListener
{

    // Stays null until onLazyInit runs; the click handlers call it with safe calls, so a tap while
    // it is null sends no request.
    var followLikePresenter: FollowLikeContract.IPresenter? = null

    var albumArticlePresenter: AlbumArticleContract.IPresenter? = null


    override fun onLazyInit() {
        super.onLazyInit()
        // Type and id of the clicked row decide which article detail screen opens; a post in a group
        // opens with its group, whose owner may take it out of the group there.
        adapter?.setOnItemClickListener(
            object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    DIntent.showArticleDetailActivity(
                        context,
                        this@BaseImgTxtFragment.adapter?.data?.get(position)?.item?.obj_type,
                        this@BaseImgTxtFragment.adapter?.data?.get(position)?.item?.obj_id,
                        this@BaseImgTxtFragment.adapter?.data?.get(position)?.item?.quanzi?.id
                    )
                }
            }
        )
        adapter?.setOnItemChildClickListener(object : ImgTxtAdapterItemChildClickListener<TimeLineResponseBean>() {

            override fun onFollowClick(adapterBean: TimeLineResponseBean, position: Int) {
                // The user's current follow flag decides whether the request follows or unfollows.
                // The row position is passed along so that onFollowResult can update this row.
                val followRequest = JudgeUtils.getFollowRequestByIsUserFollow(adapterBean.user?.follow)
                JudgeUtils.unFollowSmWithDialog(context, followLikePresenter, followRequest, adapterBean.user?.user_id.toString(), FollowType.FOLLOW_USER_TYPE, position)
            }

            override fun onZanClick(adapterBean: TimeLineResponseBean, position: Int) {
                // The position goes along with the request so that onLikeResult can find the row
                // again when the result comes back.
                followLikePresenter?.likeObject(adapterBean.item?.obj_type.toString(), adapterBean.item?.obj_id.toString(), position)
            }

            override fun onImageClick(adapterBean: TimeLineResponseBean, position: Int) {
                // The post's images are copied into a new ArrayList before they go to the gallery
                // screen.
                DIntent.showImageGalleryActivity(context, ArrayList(adapterBean.item?.images as Collection<String>), position)
            }

            override fun onCommentClick(adapterBean: TimeLineResponseBean) {
                // With no comments yet, the tap opens the add-comment screen directly. Any other
                // count opens the comment list, and so does a null item or count, because null is
                // not equal to 0.
                if (adapterBean.item?.comment_count == 0) {
                    DIntent.showArticleAddCommentActivity(context, AddCommentBean(adapterBean.item?.obj_type, adapterBean.item?.obj_id))
                } else {
                    DIntent.showDetailCommentActivity(context, adapterBean.item?.obj_type, adapterBean.item?.obj_id)
                }
            }

            override fun onAvatarClick(adapterBean: TimeLineResponseBean) {
                // Tapping your own avatar does nothing; only another user's avatar opens a
                // profile.
                if (DataCenter.instance.userId != adapterBean.user?.user_id) {
                    DIntent.showUserInfoActivity(context, adapterBean.user?.user_id)
                }
            }

            override fun onEditClick(adapterBean: TimeLineResponseBean, position: Int) {
               onEditPostClick(adapterBean, position)
            }

        })

        // Both presenters get this fragment as their view, so their results come back through
        // onLikeResult, onFollowResult and onArticleDeleted.
        followLikePresenter = FollowLikePresenter(this, FollowLikeModel())
        albumArticlePresenter = AlbumArticlePresenter(this, AlbumArticleModel())

    }

    // 点击展开编辑Post弹出框
    private fun onEditPostClick(bean: TimeLineResponseBean, position: Int) {
        // If the fragment is not attached to an activity, no dialog is shown. Otherwise the
        // activity is cast to BaseActivity to host the dialog.
        activity?.also { _ ->
            val editPostDialog = ImgTxtEditPostDlgFragment().withListener(
                object : ImgTxtEditPostDlgFragment.OnImgTxtEditPostViewClickListener {
                    override fun onDeleteContent() {
                        onDeletePostClick(bean, position)
                    }

                    override fun onMoveToCollection() {
                        // Move-to-collection only shows a toast and sends no request.
                        ToastUtil.showShortToast(getString(R.string.function_not_open))
                    }

                })
            editPostDialog.showInActivity(activity as BaseActivity)
        }

    }

    // 点击展开删除Post弹出框
    private fun onDeletePostClick(bean: TimeLineResponseBean, position: Int) {
        activity?.also {
            val deletePostDialog = ImgTxtDeletePostDlgFragment().withListener(object :
                ImgTxtDeletePostDlgFragment.OnImgTxtDeletePostViewClickListener {
                override fun onConfirmDelete() {
                    // The post's obj_type picks the detail type, and that type picks the request
                    // path. Passing the position lets onArticleDeleted remove the right row.
                    val detailType = ArticleDetailType.buildType(bean.item?.obj_type)
                    val requestPath = ArticleDetailType.getRequestPathByDetailType(detailType)
                    val identifier = bean.item?.obj_id
                    albumArticlePresenter?.deleteArticle(requestPath, identifier, position)
                }
            })
            deletePostDialog.showInActivity(it as BaseActivity)
        }
    }

    override fun createAdapter() = ImageTextAdapter()

    override fun onTimeLineLoaded(timeLine: List<TimeLineResponseBean>?) {
        setAdapterData(timeLine)
    }

    override fun onTimeLineRefreshed(isClear: Boolean, timeLine: List<TimeLineResponseBean>?) {
        showListData(isClear, timeLine)
    }

    override fun onLikeResult(model: LikeResponseBean, position: Int) {
        // The position was captured when the request was sent. A position outside the current data
        // range is ignored.
        if (position < 0 || position >= (adapter?.data?.size ?: 0)) return
        val item = adapter?.data?.get(position)?.item
        if (item != null) {
            // The liked flag is flipped locally, while the count comes from the response. For
            // example, liked=false with count 3 and a response count of 4 gives liked=true and
            // count 4.
            item.liked_by_me = !item.liked_by_me
        }
        item?.like_count = model.count
        // Adapter positions include header rows. Data index 2 with one header refreshes adapter
        // row 3.
        adapter?.notifyItemChanged(position + (adapter?.headerLayoutCount ?: 0))
    }

    override fun onFollowResult(responseBean: FollowResponseBean, position: Int) {
        if (position >= 0 && position <  (adapter?.data?.size ?: 0)) {
            adapter?.data?.get(position)?.user?.let {
                // The follow flag is flipped locally; nothing from the response is read.
                it.follow = !it.follow
            }
            adapter?.notifyItemChanged(position + (adapter?.headerLayoutCount ?: 0))
        }
    }

    override fun onArticleDeleted(position: Int) {
        if (position >= 0 && position <  (adapter?.data?.size ?: 0)) {
            // remove takes the data position, so no header offset is added here.
            adapter?.remove(position)
        }
    }

    override fun onRefresh() {
    }

    override fun onNoMoreData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
