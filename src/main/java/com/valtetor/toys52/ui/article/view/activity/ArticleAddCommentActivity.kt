/*
 * Lets the user write a comment, or a reply to another comment, on a detail item. initData reads
 * the detail type, detail id, parent id and replied-to nickname from the intent, creates the
 * CommentPresenter, and wires the emoji panel, text watcher and click listeners. onClick switches
 * between the emoji panel and the soft keyboard, validates and sends the text, or closes the
 * screen. onCommentAdded posts a CommentEvent on RxBus and finishes the screen.
 */
package com.valtetor.toys52.ui.article.view.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.CommentEvent
import com.valtetor.toys52.common.callback.DelayTextWatcherSimple
import com.valtetor.toys52.common.rx.RxBus
import com.valtetor.toys52.common.utils.AbAppUtil
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.InputMethodUtils
import com.valtetor.toys52.common.utils.SystemUtils
import com.valtetor.toys52.common.utils.ToastUtil
import com.valtetor.toys52.data.DataCenter
import com.valtetor.toys52.ui.article.contract.ArticleCommentContract
import com.valtetor.toys52.ui.article.model.CommentModel
import com.valtetor.toys52.ui.article.presenter.CommentPresenter
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.widgets.EditTextEmoji
import com.valtetor.toys52.ui.widgets.EmojiLayout

/**
 * 文章详情(添加评论)
 */
class ArticleAddCommentActivity : BaseActivity(), View.OnClickListener, ArticleCommentContract.IView {

    /**
     * 评论类型
     */
    protected var detailType = -1
    /**
     * 父评论id
     */
    protected var parentId: Int = -1

    /**
     * 细节id
     */
    protected var detailId: Int = -1

    /**
     * 被评论人昵称
     */
    private var commentedUserNickName: String? = null

    /**
     * Null until initData runs, which is why the send handler uses a safe call.
     */
    private var mPresenter: CommentPresenter? = null

    /**
     * 布局ID
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_add_comment
    }

    /**
     * 初始化数据
     */
    override fun initData(bundle: Bundle?) {
        // When extras exist, a missing key yields 0, not the -1 field default. The -1 values
        // remain only when the intent carries no extras at all.
        intent.extras?.let {
            detailType = it.getInt(Constants.IntentName.DETAIL_TYPE, 0)
            detailId = it.getInt(Constants.IntentName.DETAIL_ID, 0)
            parentId = it.getInt(Constants.IntentName.PARENT_ID, 0)
            commentedUserNickName = it.getString(Constants.IntentName.COMMENTED_USER_NICK_NAME, "")
        }

        mPresenter = CommentPresenter(this, CommentModel())
        //设置表情布局
        val emojiLayout = findViewById<EmojiLayout>(R.id.emojiLayout)
        emojiLayout.setEditTextSmile(findViewById<EditTextEmoji>(R.id.et_pinglun))


        //输入框输入文字监听

        findViewById<EditTextEmoji>(R.id.et_pinglun).addTextChangedListener(object : DelayTextWatcherSimple() {
            // Sets the send button's selected state only while there is text. The counter turns
            // red once the raw length exceeds Constants.PRE_LIMIT_TOTAL: with a limit of 100, a
            // length of 100 keeps the normal color and 101 turns red.
            override fun onDelayedTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {

                //控制发送按钮
                findViewById<Button>(R.id.btn_send_select).isSelected = !text.isNullOrEmpty()
                if ((text?.length ?: 0) > Constants.PRE_LIMIT_TOTAL) {
                    findViewById<TextView>(R.id.tv_already_input).setTextColor(resources.getColor(R.color.red))
                } else {
                    findViewById<TextView>(R.id.tv_already_input).setTextColor(resources.getColor(R.color.detail_desc_bg))
                }
                // Shows the untrimmed length, so surrounding spaces count here but not in the send
                // check.
                findViewById<TextView>(R.id.tv_already_input).text = "${text?.length}"

            }

        })

        // A parentId of 0 (the default when the key is missing) titles the screen as a new
        // comment. Any other value, including -1, titles it as a reply.
        val tContent = if (parentId != 0) {
            resources.getString(R.string.reply)
        } else {
            resources.getString(R.string.fa)
        }//评论和回复title切换

        //标题
        findViewById<TextView>(R.id.tv_comment_title).text = resources.getString(R.string.comment_title, tContent)


        // A missing nickname key gives "" and leaves the layout's own hint in place.
        if ("" != commentedUserNickName) {
            findViewById<EditTextEmoji>(R.id.et_pinglun).hint = resources.getString(R.string.reply) + " : " + commentedUserNickName
        }

        //点击事件
        findViewById<RelativeLayout>(R.id.rl_edit_parent).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_expression).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_keyboard_input).setOnClickListener(this)
        findViewById<Button>(R.id.btn_send_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)


    }

    /**
     * 控件点击
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Hides the emoji panel, switches to resize mode and raises the keyboard. It then
            // shows the emoji icon in place of the keyboard icon.
            R.id.iv_keyboard_input -> {

                val emojiLayout2 = findViewById<EmojiLayout>(R.id.emojiLayout)
                //隐藏表情界面
                emojiLayout2.visibility = View.GONE
                //软键盘窗口模式设置为键盘与布局同时上移
                InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                //弹出软键盘
                SystemUtils.showKeyBoard(findViewById<EditTextEmoji>(R.id.et_pinglun))

                findViewById<ImageView>(R.id.iv_keyboard_input).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_expression).visibility = View.VISIBLE

            }//输入法
            // Toggles the emoji panel. ADJUST_NOTHING while it is visible stops the window from
            // resizing around the keyboard. Both branches end with the keyboard icon shown and the
            // emoji icon hidden.
            R.id.iv_expression -> {

                val emojiLayout1 = findViewById<EmojiLayout>(R.id.emojiLayout)
                if (emojiLayout1.visibility == View.VISIBLE) {
                    //隐藏表情界面
                    emojiLayout1.visibility = View.GONE
                    InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                } else {
                    emojiLayout1.visibility = View.VISIBLE
                    InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

                }

                findViewById<ImageView>(R.id.iv_keyboard_input).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_expression).visibility = View.GONE

            }//表情

            R.id.rl_edit_parent -> {
                AbAppUtil.showSoftInput(findViewById<EditTextEmoji>(R.id.et_pinglun))

            }

            R.id.btn_send_select -> {

                // User info is read on each tap, so a verification made after the screen opened is
                // picked up.
                val userRB = DataCenter.instance.getUserInfo()

                if (userRB != null && userRB.isVerified) {
                    // Trims spaces and control characters from both ends before validating.
                    val mContent = findViewById<EditTextEmoji>(R.id.et_pinglun).text.toString().trim { it <= ' ' }

                    // Blank input is ignored silently, with no toast.
                    if (mContent.isEmpty()) {
                        return
                    }

                    // This checks the trimmed length against the same limit that colors the
                    // counter. Text can therefore show red because of trailing spaces and still be
                    // sent.
                    if (mContent.length > Constants.PRE_LIMIT_TOTAL) {
                        ToastUtil.showShortToast(resources.getString(R.string.error_font_count))
                        return
                    }

                    // The argument order is detail id, detail type, content, parent id.
                    mPresenter?.commentAdd(detailId, detailType, mContent, parentId)
                } else {
                    ToastUtil.showShortToast(getString(R.string.verified_reminder))
                }
            }//发送

            R.id.tv_cancel -> {
                findViewById<EditTextEmoji>(R.id.et_pinglun).clearFocus()
                AppActivityManager.getAppManager().finishActivity(this)
            }
            else -> {
            }
        }
    }

    /**
     * 评论成功
     */
    override fun onCommentAdded() {
        hideLoading()
        // The event carries the parentId and detailId received from the intent.
        RxBus.instance?.post(CommentEvent(parentId, detailId))
        AppActivityManager.getAppManager().finishActivity(this)
    }

}
