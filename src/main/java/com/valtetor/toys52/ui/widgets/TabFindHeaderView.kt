/*
 * Builds a header with an auto-playing image banner, three ad tiles and a horizontal list of
 * users, all filled from one FindHeaderResponseBean. The constructor inflates the layout and wires
 * every click listener. setData must then be called to store the bean and fill the views. The
 * stored headerBean is shared state that the banner listener and openAdLink read at tap time. A
 * banner tap before setData routes with a null type and link, and an ad tap before it does
 * nothing.
 */
package com.valtetor.toys52.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.DarenResponseBean
import com.valtetor.toys52.bean.responsebean.FindHeaderResponseBean
import com.valtetor.toys52.common.imageloader.GlideRoundTransform
import com.valtetor.toys52.common.utils.DIntent
import com.valtetor.toys52.common.utils.GlideImageLoader
import com.valtetor.toys52.common.utils.GlideProxy
import com.valtetor.toys52.common.utils.router.RouterUtils
import com.valtetor.toys52.ui.goods.view.adapter.GalleryTalentAdapter
import kotlinx.android.synthetic.main.tab_find_header_content.view.*

class TabFindHeaderView : FrameLayout {

    // Last bean passed to setData. It is null until then and is read only when a banner or ad is
    // tapped.
    private var headerBean: FindHeaderResponseBean? = null
    private var imageViews: List<ImageView>? = null
    private var talentAdapter: GalleryTalentAdapter? = null

    // Delegates to the three-argument constructor with no attributes and style 0.
    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        // Inflation must come before initView, because the synthetic view properties used there
        // find their views inside this frame.
        LayoutInflater.from(context).inflate(R.layout.tab_find_header_content, this, true)
        initView()
    }

    private fun initView() {
        // The order matters: ad index i loads its image into tile i in setData and is opened by
        // tile i on tap.
        imageViews = listOf(iv_create_goods, iv_hot_theme, iv_recommend_collection)
        initBanner()
        initTalentList()
        //interaction
        ib_recommend.setOnClickListener { }
        ib_talent_more_rect.setOnClickListener {
            DIntent.showRecommendTalentActivity(context)
        }
        //广告位
        iv_create_goods.setOnClickListener {
            // Each tile passes its fixed position in the ad list, and openAdLink ignores the tap
            // when the list has no entry at that position.
            openAdLink(0)
        }
        iv_hot_theme.setOnClickListener {
            openAdLink(1)
        }
        iv_recommend_collection.setOnClickListener {
            openAdLink(2)
        }
    }

    private fun initBanner() {
        banner_layout.setOnBannerListener {
            // The banner position is used as an index into the headerBean.banner entries that have
            // an image. Before setData runs, type and link are both null.
            val entry = headerBean?.banner?.filter { b -> b?.img != null }?.get(it)
            // For example, if there are three banner entries and the second has no img, position 1
            // maps to the third entry, which matches the list built in setData.
            val type = entry?.type
            val link = entry?.link
            RouterUtils.judgeJumpType(type, link, context)
        }
        //设置banner样式
        banner_layout.setBannerStyle(1)
        //设置图片加载器
        banner_layout.setImageLoader(GlideImageLoader())
        //设置自动轮播
        banner_layout.isAutoPlay(true)
        //设置指示器位置（当banner模式中有指示器时）
        banner_layout.setIndicatorGravity(6)
    }

    private fun initTalentList() {
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.HORIZONTAL
        // The talent list scrolls sideways.
        talent_recyclerview.layoutManager = lm
        talentAdapter = GalleryTalentAdapter()
        // A null item casts to a null UserEntity, so a null customer_id is passed on.
        talentAdapter?.setOnItemClickListener { _, _, position ->
            val data = talentAdapter?.getItem(position) as DarenResponseBean.UserEntity?
            DIntent.showUserInfoActivity(context, data?.customer_id)
        }
        talent_recyclerview.adapter = talentAdapter
    }

    fun setData(headerBean: FindHeaderResponseBean) {
        this.headerBean = headerBean
        val banners = arrayListOf<String>()
        // Only entries with a non-null img are kept, in their original order, so banner positions
        // line up with the filtered list that the click listener uses.
        headerBean.banner?.indices?.forEach { i: Int ->
            val img = headerBean.banner?.get(i)?.img
            if (null != img) {
                banners.add(img)
            }
        }
        banner_layout.setImages(banners)
        banner_layout.start()

        // Titles are set only for ads 1 and 2. For example, with two ads only tv_hot_theme gets a
        // title.
        if ((headerBean.ad?.size ?: 0) > 1) {
            tv_hot_theme.text = headerBean.ad?.get(1)?.title
        }
        if ((headerBean.ad?.size ?: 0) > 2) {
            tv_recommend_collection.text = headerBean.ad?.get(2)?.title
        }
        headerBean.ad?.indices?.forEach {
            // Ads past the third have no tile, so getOrNull returns null and they are skipped.
            val imageView = imageViews?.getOrNull(it) ?: return@forEach
            GlideProxy()
                    .with(context)
                    .normalLoad(headerBean.ad?.get(it)?.value)
                    ?.transform(GlideRoundTransform(context))
                    ?.into(imageView)
        }

        // Replaces the adapter's items with the daren list from the same bean.
        talentAdapter?.setNewData(headerBean.daren)
    }

    private fun openAdLink(index: Int) {
        try {
            // Any index at or beyond the list size, or a missing list, makes the tap a no-op.
            if ((headerBean?.ad?.size ?: 0) > 0 && (headerBean?.ad?.size ?: 0) > index) {
                val ad = headerBean?.ad?.get(index)
                // The type arrives as a string. A null or non-numeric value makes parseInt throw
                // NumberFormatException, which the catch below only logs, so the tap opens
                // nothing.
                val type = Integer.parseInt(ad?.type)
                RouterUtils.judgeJumpType(type, ad?.url_to, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
    }
}
