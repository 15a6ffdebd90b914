/*
 * Shows every comment on one detail and pages through them with DetailCommentPresenter, which
 * returns each page through showComments. Every load calls loadComments(detailId, detailType,
 * cursor, 0). The cursor is 0 for the first load, for pull-to-refresh and for a CommentEvent about
 * this detail arriving on RxBus. When more rows are needed, the cursor is the comment_id of the
 * last row shown. Tapping a row opens the add-comment screen as a reply to that row, tapping an
 * avatar opens the author's profile, and the comment tab opens a new comment on the detail. The
 * RxBus subscription lives from initData until onDestroy disposes it.
 */
package com.valtetor.toys52.ui.article.view.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AddCommentBean
import com.valtetor.toys52.bean.local.CommentEvent
import com.valtetor.toys52.bean.responsebean.DetailCommentResponseBean
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.ui.article.contract.ArticleDetailCommentContract
import com.valtetor.toys52.ui.article.model.DetailCommentModel
import com.valtetor.toys52.ui.article.presenter.DetailCommentPresenter
import com.valtetor.toys52.ui.article.view.adapter.DetailCommentAdapter
import com.valtetor.toys52.ui.article.view.holder.DetailCommentHolder
import com.valtetor.toys52.ui.base.view.activity.BaseRecyActivity
import com.valtetor.toys52.ui.widgets.CommonTitleBar
import com.valtetor.toys52.ui.widgets.refresh.EasyRefreshLayout
import com.valtetor.toys52.ui.widgets.refresh.RefreshEventListener
import io.reactivex.disposables.Disposable

class DetailCommentActivity : BaseRecyActivity<DetailCommentResponseBean, DetailCommentHolder>(), View.OnClickListener,
        ArticleDetailCommentContract.IView, RefreshEventListener {

    /**
     * 详情id
     */
    protected var detailId: Int = 0
    /**
     * 详情类型
     */
    protected var detailType: Int = 1

    /**
     * Holds the CommentEvent subscription made in initData, so that onDestroy can end it.
     */
    private var disposable: Disposable? = null
    protected var presenter: DetailCommentPresenter? = null

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // A missing extra gives 0 for both the id and the type, so the field default of 1 for the
        // type is always replaced here.
        detailId = intent.extras?.getInt(Constants.IntentName.DETAIL_ID, 0)
                ?: 0
        detailType = intent.extras?.getInt(Constants.IntentName.DETAIL_TYPE, 0)
                ?: 0

        findViewById<CommonTitleBar>(R.id.common_title_bar).apply {
            setRightAreaVisible(false)
            setTitleText(resources.getString(R.string.comment_all))
            setOnLeftBtnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    AppActivityManager.getAppManager().finishActivity(this@DetailCommentActivity)
                }
            })
        }
        findViewById<LinearLayout>(R.id.ll_tab_zan)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_tab_comment).setOnClickListener(this)
        //接收评论成功事件，并重新加载评论列表
        disposable = RxBus.getInstance()?.toObservable(CommentEvent::class.java)?.subscribe { event ->
            if (event.detailId == detailId){
                // Events for other details are ignored; a matching event reloads from cursor 0, as
                // a refresh does.
                presenter?.loadComments(detailId, detailType, 0, 0)
            }
        }

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Passing the tapped row's commentId and userNick makes the new comment a reply to
                // that row; index i is read from this activity's typed adapter, not from the
                // untyped one in the callback.
                DIntent.showArticleAddCommentActivity(
                        this@DetailCommentActivity,
                        AddCommentBean(
                                detailType,
                                detailId,
                                commentId = this@DetailCommentActivity.adapter?.data?.get(i)?.comment_id,
                                userNick = this@DetailCommentActivity.adapter?.data?.get(i)?.user_nick
                        )
                )
            }
        })
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                val item = this@DetailCommentActivity.adapter?.data?.get(i)
                when (view.id) {
                    // A row without a user_id opens the profile with id 0.
                    R.id.civ_avatar -> DIntent.showUserInfoActivity(this@DetailCommentActivity, item?.user_id ?: 0)
                }
            }
        })

        presenter = DetailCommentPresenter(this, DetailCommentModel())
        // The RxBus handler and the click handlers above reach the presenter through ?., so they
        // do nothing until it is assigned on the line before.
        presenter?.loadComments(detailId, detailType, 0, 0)
    }

    override fun showComments(dataList: List<DetailCommentResponseBean>) {
        setAdapterData(dataList)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_detail_comment_more
    }

    override fun getRefreshLayout(): EasyRefreshLayout? {
        return findViewById(R.id.easy_refresh_layout)
    }

    override fun getRecyclerView(): RecyclerView? {
        return findViewById(R.id.recycler_view)
    }

    override fun createAdapter(): BaseQuickAdapter<DetailCommentResponseBean, DetailCommentHolder>? {
        return DetailCommentAdapter()
    }

    override fun onRefresh() {
        presenter?.loadComments(detailId, detailType, 0, 0)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_tab_comment -> {
                //评论Tab的点击
                val addCommentBean = AddCommentBean()
                // Unlike a row tap, this leaves commentId and userNick at the bean's defaults, so
                // the screen starts a comment on the detail itself.
                addCommentBean.detailId = detailId
                addCommentBean.detailType = detailType
                DIntent.showArticleAddCommentActivity(this, addCommentBean)
            }
        }
    }

    override fun onRequestLimitReached() {
        if (adapter != null) {
            // The last row's comment_id is the paging cursor; with 20 rows this reads index 19.
            // With no rows the index is -1, and the null check below then skips the request.
            val lastItem = adapter?.getItem((adapter?.data?.size ?: 0) - 1)
            if (lastItem != null) {
                presenter?.loadComments(detailId, detailType, lastItem.comment_id, 0)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscription stops CommentEvent delivery to an activity that has already
        // been destroyed.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }
    }
}
