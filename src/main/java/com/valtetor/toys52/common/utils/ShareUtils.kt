/*
 * Opens the app's share panel for a ShareBean and turns the share SDK's result callbacks into
 * calls on a caller-supplied ShareListener. share creates a TUMShareAgent, hands it the optional
 * callback and the bean, and shows it. It then sets an UMShareListener on the bean that forwards
 * success, error and cancel. getMediaName maps a platform to a display string taken from
 * resources.
 */
package com.valtetor.toys52.common.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.valtetor.toys52.R
import com.valtetor.toys52.ToysApplication
import com.valtetor.toys52.bean.responsebean.ShareBean
import com.valtetor.toys52.ui.widgets.TUMShareAgent
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 *
 * 分享功能工具类
 *
 */

object ShareUtils {

    private val TAG = javaClass.javaClass.simpleName

    fun share(
        activity: Activity,
        bean: ShareBean?,
        listener: ShareListener?,
        back: TUMShareAgent.TUMShareCallBack? = null
    ) {
        // A null bean does nothing: no panel is shown and no listener is set.
        bean?.let {
            val umShareAgent = TUMShareAgent(activity)
            umShareAgent.setShareCallBack(back)
            umShareAgent.setShareBean(bean)
            umShareAgent.show()
            it.umShareListener = object :
                UMShareListener {
                /**
                 *
                 * 如果友盟返回成功分享的消息，则调用自定义的分享监听
                 * 内部处理分享成功、失败、取消等
                 */
                override fun onResult(platform: SHARE_MEDIA) {
                    // Success is not reported when the application context cannot be obtained.
                    if (null == ToysApplication.getInstance()?.getApplicationContext()) {
                        return
                    }
                    listener?.let {
                        //分享成功回调
                        listener.onShareComplete()
                    }

                }

                override fun onError(
                        platform: SHARE_MEDIA,
                        t: Throwable
                ) {
                    listener?.let {
                        // Only the error's message reaches the listener, and that message may be
                        // null.
                        listener.onShareError(t.message)
                    }

                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    listener?.let {
                        listener.onShareCancel()
                    }
                }
            }
        }
    }

    fun getMediaName(context: Context, platform: SHARE_MEDIA): String {
        // Platforms are compared by their toString names. Any platform other than these four
        // yields an empty string.
        return if (TextUtils.equals(platform.toString(), SHARE_MEDIA.QQ.toString()))
            context.resources.getString(R.string.qq)
        else if (TextUtils.equals(platform.toString(), SHARE_MEDIA.WEIXIN.toString()))
            context.resources.getString(R.string.weixin)
        else if (TextUtils.equals(platform.toString(), SHARE_MEDIA.WEIXIN_CIRCLE.toString()))
            context.resources.getString(R.string.friend_group)
        else if (TextUtils.equals(platform.toString(), SHARE_MEDIA.SINA.toString()))
            context.resources.getString(R.string.weibo_sina)
        else ""
    }

}
