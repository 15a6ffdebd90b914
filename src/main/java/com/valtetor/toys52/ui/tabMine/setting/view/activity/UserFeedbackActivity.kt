/*
 * Collects a feedback text, an optional contact and optional photos, and submits them through two
 * presenters. Photos chosen in the picker come back through onActivityResult, are copied from
 * AlbumDataCenter into the grid adapter, and the grid is then shown. On commit with photos, each
 * adapter item is uploaded by UploadPresenter and every successful response is gathered in
 * uploadedResults. Once their count equals the adapter's item count, the filenames are joined and
 * sent with the text by UserFeedbackPresenter. Without photos the text is sent at once, and
 * onFeedbackSubmitted closes the screen after a toast.
 */
package com.valtetor.toys52.ui.tabMine.setting.view.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.AlbumSelectData
import com.valtetor.toys52.bean.responsebean.UploadAlbumResponseBean
import com.valtetor.toys52.common.utils.AlbumDataCenter
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.common.utils.decoration.DividerGridItemDecoration
import com.valtetor.toys52.common.utils.permission.PermissionPageUtils
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.common.contract.UploadContract
import com.valtetor.toys52.ui.common.model.UploadModel
import com.valtetor.toys52.ui.common.presenter.UploadPresenter
import com.valtetor.toys52.ui.tabMine.setting.contract.UserFeedbackContract
import com.valtetor.toys52.ui.tabMine.setting.model.UserFeedbackModel
import com.valtetor.toys52.ui.tabMine.setting.presenter.UserFeedbackPresenter
import com.valtetor.toys52.ui.tabMine.setting.view.adapter.FeedImagesAdapter

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_user_feedback.*

class UserFeedbackActivity : BaseActivity()
    , View.OnClickListener
    , UploadContract.IView
    , UserFeedbackContract.IView {

    // Holds the responses of the uploads started by the latest commit, in the order they succeed;
    // it is emptied at the start of each commit that has photos.
    private val uploadedResults = ArrayList<UploadAlbumResponseBean>()

    private var feedImagesAdapter: FeedImagesAdapter? = null
    private var uploadPresenter: UploadPresenter? = null
    private var feedbackPresenter : UserFeedbackPresenter? = null

    override fun getLayoutId(): Int = R.layout.activity_user_feedback

    override fun initData(savedInstanceState: Bundle?) {
        //初始化标题
        common_title_bar.setTitleText(getString(R.string.user_feedback))
        common_title_bar.setRightTextVisible(true)
        common_title_bar.setRightIconVisible(false)
        common_title_bar.setOnLeftBtnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                AppActivityManager.getAppManager().finishActivity(this@UserFeedbackActivity)
            }
        })
        //设置相关属性
        pre_recycle.visibility = View.GONE
        iv_add_pic.setOnClickListener(this)
        tv_commit.setOnClickListener(this)
        //初始化列表控件
        initRecyclerView()
        //初始化相关的 Presenter
        feedbackPresenter = UserFeedbackPresenter(this, UserFeedbackModel())
        // Both presenters take this activity as their view, so their results come back to
        // onUploadSuccess and onFeedbackSubmitted.
        uploadPresenter = UploadPresenter(this, UploadModel())
    }

    /**
     * 初始化列表控件
     */
    private fun initRecyclerView() {
        feedImagesAdapter = FeedImagesAdapter()
        // The grid shows four photos per row.
        pre_recycle.layoutManager = GridLayoutManager(this, 4)
        pre_recycle.adapter = feedImagesAdapter
        pre_recycle.addItemDecoration(DividerGridItemDecoration(this))

        // For child clicks, the add cell and the brand image open the picker, while the item image
        // removes the photo at that adapter position.
        feedImagesAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when (view.id) {
                    //添加图片
                    R.id.rl_pre_add,
                    R.id.iv_brand -> {
                        //普通模式
                        DIntent.showSelectPhotoActivityForResult(
                            this@UserFeedbackActivity,
                            null,
                            true,
                            null
                        )
                    }
                    //删除选择照片
                    R.id.iv_item -> {
                        feedImagesAdapter?.removeItem(position)
                    }
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_add_pic -> {
                //普通模式
                DIntent.showSelectPhotoActivityForResult(
                    this@UserFeedbackActivity,
                    null,
                    true,
                    null
                )
            }
            R.id.tv_commit -> {
                // The feedback text is required; only this field is checked, so the contact may be
                // empty.
                if (TextUtils.isEmpty(et_problem.text.toString())) {
                    ToastUtil.showShortToast(getString(R.string.error_desc_must))
                    return
                }
                // The size is 0 when the adapter or its data is null, which takes the no-photo
                // branch.
                var size = feedImagesAdapter?.data?.size ?: 0
                if (size > 0) {
                    // Clearing first makes a second commit count only its own upload results.
                    uploadedResults.clear()
                    for (i in 0 until size) {
                        val item = feedImagesAdapter?.getItem(i)
                        if (item != null) {
                            // Each upload carries its index i; an item whose imgUrl is null starts
                            // no upload.
                            item.imgUrl?.let { uploadPresenter?.uploadImage(it, i) }
                        }
                    }
                } else {
                    // With no picture there is nothing to upload, so the feedback goes out at once.
                    feedbackPresenter?.sendUserFeedback(et_problem.text.toString(), "", et_contact.text.toString())
                }
            }
            else -> {

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            //选择照片之后的返回
            Constants.RequestCode.REQUEST_START_SELECT_PHOTO -> {
                //判断 APP  是否拥有权限
                PermissionPageUtils.requestStoragePermisson(
                    this,
                    object : PermissionPageUtils.OnPermissionSuccessListener {
                        override fun onGetPermissionSuccess() {
                            var data = ArrayList<AlbumSelectData>()
                            var dataCenter = AlbumDataCenter.get()
                            data.addAll(dataCenter.getAlbumBeSelected())
                            // Replaces the whole grid with a copy of the current album selection
                            // instead of adding to it.
                            feedImagesAdapter?.setNewData(data)
                            pre_recycle.visibility = View.VISIBLE
                        }
                    })
            }
        }
    }

    override fun onUploadSuccess(responseBean: UploadAlbumResponseBean) {
        uploadedResults.add(responseBean)
        var size = uploadedResults.size
        // Feedback is sent only when the number of successes equals the adapter's current item
        // count; for example, with 3 photos the first two successes return here and the third
        // sends.
        if (size == feedImagesAdapter?.data?.size) {
            //组装上传 url 字符串
            var sb = StringBuilder()
            for (item in uploadedResults) {
                // A comma goes before every filename but the first, so filenames a, b, c, in the
                // order they arrive, give a,b,c.
                if (sb.isNotEmpty()) sb.append(",")
                sb.append(item.filename)
            }
            feedbackPresenter?.sendUserFeedback(
                    et_problem.text.toString(),
                sb.toString(),
                et_contact.text.toString()
            )
        }
    }

    override fun onFeedbackSubmitted() {
        ToastUtil.showShortToast(getString(R.string.feedback_success))
        // Closes through the app's activity manager, as the back button does.
        AppActivityManager.getAppManager().finishActivity(this)
    }
}
