/*
 * Shows a four-page intro pager with a row of dot indicators and a title and description that
 * follow the current page. setupPages inflates the pages, attaches the adapter, registers this
 * activity as the page listener and links one dot ImageView to each page. Each page change
 * re-marks the dots and calls updatePageInfo. That method swaps the texts and, on the last page,
 * hides the dots and shows rl_opertion_layout. The login, register and look-around buttons each
 * open their screen and finish this activity.
 */
package com.valtetor.toys52.ui.guide.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.valtetor.toys52.R
import com.valtetor.toys52.common.utils.AppActivityManager
import com.valtetor.toys52.ui.base.view.activity.BaseActivity
import com.valtetor.toys52.ui.guide.view.adapter.NavigationAdapter
import com.valtetor.toys52.ui.login.view.LoginActivity
import com.valtetor.toys52.ui.main.view.activity.MainActivity
import com.valtetor.toys52.ui.register.view.activity.RegisterActivity

import kotlinx.android.synthetic.main.activity_navigation.*

/**
 * 指引页面
 */

class NaviationActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener {

    private var pageViews: MutableList<View>? = null
    private var navigationAdapter: NavigationAdapter? = null
    private var dotViews: Array<ImageView?>? = null
    private var viewPager: ViewPager? = null
    // One indicator id per page; setupPages indexes this array by page position, so the page count
    // must not exceed its four entries.
    private val dotIds = intArrayOf(R.id.imageV1, R.id.imageV2, R.id.imageV3, R.id.imageV4)

    override fun getLayoutId(): Int {
        return R.layout.activity_navigation

    }

    override fun initData(bundle: Bundle?) {
        // Sets page 0's state directly, since ViewPager does not report the starting page through
        // onPageSelected.
        ll_dots!!.setVisibility(View.VISIBLE)
        rl_opertion_layout!!.setVisibility(View.GONE)
        tv_title!!.setText(getString(R.string.navi_fg1_title))
        tv_desc!!.setText(getString(R.string.navi_fg1_desc))
        setupPages()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        bt_login.setOnClickListener(this)
        bt_register.setOnClickListener(this)
        tv_look_around.setOnClickListener(this)
    }

    /**
     *  @function : viewpager 设置pageview
     */
    private fun setupPages() {
        pageViews = ArrayList()
        val inflater = LayoutInflater.from(this)
        val pageView1 = inflater.inflate(R.layout.fragment_navi_bg1, null)
        val pageView2 = inflater.inflate(R.layout.fragment_navi_bg2, null)
        val pageView3 = inflater.inflate(R.layout.fragment_navi_bg3, null)
        val pageView4 = inflater.inflate(R.layout.fragment_navi_bg4, null)
        pageViews!!.add(pageView1)
        pageViews!!.add(pageView2)
        pageViews!!.add(pageView3)
        pageViews!!.add(pageView4)
        navigationAdapter = NavigationAdapter(this, pageViews)
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        viewPager!!.setAdapter(navigationAdapter)
        viewPager!!.addOnPageChangeListener(this)
        // Sized from the page list, so each page index maps to the dot at the same index.
        dotViews = arrayOfNulls(pageViews!!.size)
        //初始化圆点图片
        pageViews!!.indices.forEach { i -> dotViews!![i] = findViewById<ImageView>(dotIds[i]) }
        // Only the first dot is highlighted at start; the others keep whatever image the layout
        // gives them.
        dotViews?.get(0)?.setImageResource(R.mipmap.icon_navi_select)
    }

    override fun onClick(v: View) {
        when (v.id) {
          // Each branch starts its target screen first and then finishes this one through
          // AppActivityManager.
          R.id.bt_login -> {
              startActivity(Intent(this,LoginActivity::class.java))
              AppActivityManager.getAppManager().finishActivity(this)
          }

          R.id.bt_register -> {
              startActivity(Intent(this,RegisterActivity::class.java))
              AppActivityManager.getAppManager().finishActivity(this)
          }

          R.id.tv_look_around -> {
              startActivity(Intent(this, MainActivity::class.java))
              AppActivityManager.getAppManager().finishActivity(this)
          }
        }
    }


    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Walks every dot: the selected one gets the select icon and drives updatePageInfo, and
        // the rest revert to the plain dot. For example, swiping to position 2 highlights the
        // third dot and shows the navi_fg3 texts.
        for (i in dotIds.indices) {
            if (i == position) {
                dotViews?.get(i)?.setImageResource(R.mipmap.icon_navi_select)
                updatePageInfo(i)
            } else {
                dotViews?.get(i)?.setImageResource(R.mipmap.icon_navi_dot)
            }
        }
    }

    /**
     *  @function : 根据不同的pageview 位置设置底部的布局信息
     *  @param pagePos
     */
    fun updatePageInfo(pagePos: Int) {
        // Positions 0 to 2 differ only in their texts; position 3 is the last page and replaces
        // the dot row with the operation layout. Any other position changes nothing.
        when (pagePos) {
            0 -> {
                ll_dots!!.visibility = View.VISIBLE
                rl_opertion_layout!!.visibility = View.GONE
                tv_title!!.setText(getString(R.string.navi_fg1_title))
                tv_desc!!.setText(getString(R.string.navi_fg1_desc))
            }
        1 ->
        {
            ll_dots!!.visibility = View.VISIBLE
            rl_opertion_layout!!.visibility = View.GONE
            tv_title!!.setText(getString(R.string.navi_fg2_title))
            tv_desc!!.setText(getString(R.string.navi_fg2_desc))
        }
            2 -> {
                ll_dots!!.visibility = View.VISIBLE
                rl_opertion_layout!!.visibility = View.GONE
                tv_title!!.setText(getString(R.string.navi_fg3_title))
                tv_desc!!.setText(getString(R.string.navi_fg3_desc))
            }
            3 -> {
                ll_dots!!.visibility = View.GONE
                rl_opertion_layout!!.visibility = View.VISIBLE
                tv_title!!.setText(getString(R.string.navi_fg4_title))
                tv_desc!!.setText(getString(R.string.navi_fg4_desc))
            }
        }
    }
}
