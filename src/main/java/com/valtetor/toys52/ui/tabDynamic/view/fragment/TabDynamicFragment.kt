/*
 * Hosts the follow and goods tabs in a ViewPager driven by a sliding tab strip. tabMenus is filled
 * once with the two fragment instances, and the pager adapter hands those same instances out by
 * position. Every resume after the first refreshes whichever tab is showing.
 */
package com.valtetor.toys52.ui.tabDynamic.view.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.valtetor.toys52.R
import com.valtetor.toys52.bean.responsebean.TabMenuBean
import com.valtetor.toys52.ui.base.view.fragment.BaseFragment
import com.valtetor.toys52.ui.base.view.fragment.ProgressFragment
import com.valtetor.toys52.ui.widgets.PagerSlidingTabStrip

class TabDynamicFragment : ProgressFragment() {
    /**
     * As a field it outlives the view, so the same two fragment instances are reused when
     * initViews runs again.
     */
    private var tabMenus: MutableList<TabMenuBean> = mutableListOf()


    private var pagerAdapter: MyPagerAdapter? = null

    /**
     * Lets onResume skip the refresh on the first resume, when the tabs do their own first load.
     */
    private var firstResume: Boolean = true

    override fun initViews() {
        // tab数据
        val followTitle = resources.getString(R.string.title_follow)
        // Guard against adding duplicate tabs when the view is recreated.
        if (tabMenus.isEmpty()) {
            val followFragment = FollowListFragment()
            tabMenus.add(TabMenuBean(followTitle, followFragment))
            val goodsTitle = resources.getString(R.string.title_goods)
            val goodsFragment = RecomdGoodFragment()
            tabMenus.add(TabMenuBean(goodsTitle, goodsFragment))
        }

        // 初始化分类
        pagerAdapter = MyPagerAdapter(childFragmentManager)
        view?.findViewById<ViewPager>(R.id.view_pager)?.adapter = pagerAdapter
        // requireView throws when there is no view, unlike the view?. calls around it.
        view?.findViewById<PagerSlidingTabStrip>(R.id.pager_slide_strip)?.setViewPager(requireView().findViewById(R.id.view_pager))
        // The limit equals the tab count (2), so neither page is destroyed when the user switches
        // tabs.
        view?.findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = tabMenus.size
        view?.findViewById<PagerSlidingTabStrip>(R.id.pager_slide_strip)
            ?.setTextSize(resources.getDimension(R.dimen.font_large_16).toInt())
        view?.findViewById<PagerSlidingTabStrip>(R.id.pager_slide_strip)
            ?.setIndicatorHeight(resources.getDimension(R.dimen.dp_2).toInt())
    }

    override fun onResume() {
        super.onResume()
        // 不是第一次走进来
        if (!firstResume) {
            try {
                // With currentItem 1 this returns the RecomdGoodFragment instance; a page that is
                // not a ProgressFragment makes the cast throw, and the catch only prints it.
                val currentFragment = pagerAdapter?.getFragment2(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
                (currentFragment as ProgressFragment).refreshData()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 是第一次走进来
        if (firstResume) {
            // Cleared after the first pass, so only later resumes refresh.
            firstResume = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }


    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Returns the stored instance instead of creating a new one.
            return getFragment2(position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The tab strip shows each menu's fragmentName as its title.
            return tabMenus[position].fragmentName
        }

        override fun getCount(): Int {
            return tabMenus.size
        }

        fun getFragment2(position: Int): BaseFragment {
            return tabMenus[position].fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
