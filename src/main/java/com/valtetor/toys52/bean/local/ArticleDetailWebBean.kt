/*
 * Row for an article's body content, its shop and its community/topic tags. The getters turn the
 * shop state into visibility, background, button text and which price to show, so the view reads
 * ready-made values.
 */
package com.valtetor.toys52.bean.local

import android.view.View
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.local.enumtype.ShopType
import com.valtetor.toys52.bean.responsebean.ArticleDetailHeadResponseBean
import com.valtetor.toys52.common.utils.Constants

class ArticleDetailWebBean : MultiItemEntity {
    var webViewContent: String? = null
    var shop: ArticleDetailHeadResponseBean.ShopEntity? = null
    var flowTagBeanList: List<FlowTagBean>? = null
    var userId: Int? = null

    constructor() {}

    constructor(userId: Int?, webViewContent: String?, shop: ArticleDetailHeadResponseBean.ShopEntity?,
                flowTagBeanList: List<FlowTagBean>?) {
        this.userId = userId
        this.webViewContent = webViewContent
        this.shop = shop
        this.flowTagBeanList = flowTagBeanList
    }

    override fun getItemType(): Int {
        return Constants.MultiItemType.ARTICLE_DETAIL_HEAD_WEB
    }

    /**
     * The row is hidden only when shop, content and tag list are all null. An empty tag list
     * counts as present, so rows built by trans2MultiEntityList, which always pass a list, stay
     * visible.
     */
    val itemViewVisibility: Int
        get() = if (shop == null && webViewContent == null && flowTagBeanList == null) View.GONE else View.VISIBLE

    val shopViewVisible: Boolean
        get() = shop != null

    /**
     * True only for a shop whose state is TYPE_RESERVE.
     */
    val productStatusVisible: Boolean
        get() = shop != null && shop?.shop_state == ShopType.TYPE_RESERVE.type

    /**
     * TYPE_GO_BUY gives the orange background. Any other state, or no shop, gives corners_shape.
     */
    val userOperBgRes: Int
        get() {
            return if (shop != null && shop?.shop_state == ShopType.TYPE_GO_BUY.type) R.drawable.bg_orange_corner else R.drawable.corners_shape
        }

    /**
     * Follows the same rule as userOperBgRes: go_buy for TYPE_GO_BUY, otherwise go_reserve, even
     * when there is no shop.
     */
    val userOperText: Int
        get() {
            return if (shop != null && shop?.shop_state == ShopType.TYPE_GO_BUY.type) R.string.go_buy else R.string.go_reserve
        }

    /**
     * For TYPE_GO_BUY this returns shop_price, otherwise market_price. It is null when there is no
     * shop.
     */
    val price: String?
        get() {
            return if (shop != null && shop?.shop_state == ShopType.TYPE_GO_BUY.type) shop?.shop_price else shop?.market_price
        }
}
