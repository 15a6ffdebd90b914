/*
 * Keeps a SubscriptionManageAct's tab styling and pager page in step with tab selection, and logs
 * each selection as a TCAgent event. The activity's tabLayout and viewPager fields must be set
 * before tab events arrive.
 */
package com.garbetix.vision;

import com.google.android.material.tabs.TabLayout;

import com.tendcloud.tenddata.TCAgent;

class SubscriptionTabListener implements TabLayout.OnTabSelectedListener {

    final SubscriptionManageAct activity;

    SubscriptionTabListener(SubscriptionManageAct activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        TCAgent.onEvent(activity, "订阅-添加-" + tab.getText());
        SubscriptionManageAct.setTabTextStyle(activity.tabLayout, true, position);
        // The tab index is used as the pager page index, so tabs and pages must share the same
        // order.
        activity.viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        SubscriptionManageAct.setTabTextStyle(activity.tabLayout, false, tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
