/*
 * Binds an article body: text content, a tag flow, and an optional shop card with price and
 * user-action button. Content lacking the substring "img" goes into a TextView. Other content is
 * wrapped by HtmlUtils.getHtmlData and loaded into a WebView. The WebView load and the tag adapter
 * happen only on this holder's first bind, so rebinding it with another bean keeps the earlier
 * page and tags. Nothing is bound when the bean asks for a non-visible item view.
 */
package com.valtetor.toys52.ui.article.view.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.ArticleDetailWebBean
import com.valtetor.toys52.bean.local.FlowTagBean
import com.valtetor.toys52.common.utils.Constants
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.HtmlUtils
import com.valtetor.toys52.common.utils.WebViewUtils
import com.valtetor.toys52.ui.widgets.ArticleDetailFlowItemView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ArticleDetailWebHolder(view: View) : BaseViewHolder(view) {

    /**
     * Built on the first visible bind and captures that bind's userId and tag list.
     */
    private var flowAdapter: TagAdapter<FlowTagBean>? = null

    /**
     * While true, later binds leave the WebView untouched.
     */
    private var webLoaded = false

    fun bind(context: Context, bean: ArticleDetailWebBean) {
        itemView.visibility = bean.itemViewVisibility
        if (itemView.visibility == View.VISIBLE) {
            try {
                // When webViewContent is null the container is GONE and neither the text view nor
                // the WebView is changed.
                setGone(R.id.fl_web_container,
                        bean.webViewContent != null)
                if (bean.webViewContent != null) {
                    // A plain substring test: any "img" in the content, not only an image tag,
                    // routes it to the WebView.
                    if (bean.webViewContent != null && !bean.webViewContent!!.contains("img")) {
                        itemView.findViewById<TextView>(R.id.tv_web_content).visibility = View.VISIBLE
                        itemView.findViewById<WebView>(R.id.wv_web).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_web_content).text =
                                bean.webViewContent
                    } else {
                        itemView.findViewById<TextView>(R.id.tv_web_content).visibility = View.GONE
                        itemView.findViewById<WebView>(R.id.wv_web).visibility = View.VISIBLE

                        if (!webLoaded) {
                            WebViewUtils.initWebView(itemView.findViewById(R.id.wv_web))
                            itemView.findViewById<WebView>(R.id.wv_web).loadDataWithBaseURL(
                                    null, if (bean.webViewContent != null) HtmlUtils.getHtmlData(bean.webViewContent!!) else null, "text/html", "utf-8", null)
                            webLoaded = true
                        }
                    }
                }
                if (flowAdapter == null) {
                    flowAdapter = initFlowLayoutAdapter(
                            context,
                            bean.userId,
                            bean.flowTagBeanList
                    )
                }
                // The stored adapter is reattached on every bind, though it is built once.
                itemView.findViewById<TagFlowLayout>(R.id.flowlayout).adapter = flowAdapter
                // The shop card and its buy hint appear or vanish together, both keyed on
                // bean.shop.
                setGone(R.id.con_shop_container, bean.shop != null)
                setGone(R.id.tv_buy_msg, bean.shop != null)
                if (bean.shop != null) {
                    GlideProxy().with(context).normalLoad(bean.shop?.shop_cover)?.into(itemView.findViewById<ImageView>(R.id.iv_product_img))
                    setText(R.id.tv_product_desc, bean.shop?.shop_title)
                    val content = String.format(context.getString(R.string.shop_placeholder), bean.shop?.shop_name)
                    setText(R.id.tv_shoper, content)
                }
                setGone(R.id.tv_product_status, bean.productStatusVisible)
                setBackgroundRes(R.id.tv_user_oper, bean.userOperBgRes)
                setText(R.id.tv_user_oper, bean.userOperText)
                setText(R.id.tv_money, bean.price)
                // Registers the shop card for the owning adapter's child-click listener.
                addOnClickListener(R.id.con_shop_container)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Each tag becomes an ArticleDetailFlowItemView. A tag equal to Constants.STATUS.COMMUNITY
     * opens the group detail page with tagId and userId, and any other opens the topic detail page
     * with tagId alone.
     */
    private fun initFlowLayoutAdapter(context: Context, userId: Int?, list: List<FlowTagBean>?): TagAdapter<FlowTagBean> {
        return object : TagAdapter<FlowTagBean>(list) {
            override fun getView(parent: FlowLayout, position: Int, tagModel: FlowTagBean): View {
                val view = ArticleDetailFlowItemView(context)
                view.setTagText(tagModel.tagName)
                view.setTagImgRes(tagModel.tag)
                view.updateTagBackground()
                view.setOnClickListener {
                    if (TextUtils.equals(Constants.STATUS.COMMUNITY, tagModel.tag)) {
                        //跳转到社区详情页面
                        DIntent.showGroupDetailActivity(context, tagModel.tagId, userId)
                    } else {
                        //跳转到话题详情页面
                        DIntent.showTopicDetailActivity(context, tagModel.tagId)
                    }
                }
                return view
            }
        }
    }

}
