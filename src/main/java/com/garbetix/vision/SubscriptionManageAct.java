/*
 * Builds one tab and one page per video type read from the cached "discover_classify" JSON; with
 * no cache there are no tabs or pages. Each page is a ListView made when the pager instantiates
 * it, and loadMedia fills it with the names of that type's media accounts when the request
 * returns. Pager swipes move the selected tab through TabLayoutOnPageChangeListener, and tab
 * selections go to SubscriptionTabListener. Tapping a name opens that account's MediaCenterAct
 * page.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppCacheJsonPreference;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding subscriptions: one tab per video type (from the cached discover types), each listing the
 * media accounts of that type; a tap opens the account, where it can be subscribed.
 */
public class SubscriptionManageAct extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Filled once in onCreate before the adapter is set, and read by both the pager and the tab
     * loop, so page i and tab i are the same type.
     */
    final List<Tag> types = new ArrayList<>();

    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, SubscriptionManageAct.class));
    }

    /** Bold for the selected tab, normal otherwise. */
    static void setTabTextStyle(TabLayout tabLayout, boolean selected, int position) {
        // getTabAt returns null for a position out of range, such as 0 when there are no types,
        // and then nothing happens.
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        // The instanceof check skips any tab whose custom view is not a TextView.
        if (tab != null && tab.getCustomView() instanceof TextView) {
            ((TextView) tab.getCustomView()).setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_tabs);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        String json = AppCacheJsonPreference.getJsonCache(this, "discover_classify", "");
        if (!TextUtils.isEmpty(json)) {
            types.addAll(JSON.parseArray(json, Tag.class));
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return types.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ListView itself, so the view and the object compare
                // directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each instantiation makes a new list and sends a new request, so a page rebuilt
                // after being destroyed is loaded again.
                ListView list = new ListView(SubscriptionManageAct.this);
                loadMedia(list, types.get(position));
                container.addView(list);
                return list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        for (int i = 0; i < types.size(); i++) {
            TextView text = new TextView(this);
            text.setText(types.get(i).getName());
            // Only the first tab is added as selected; each tab gets the type name both as its
            // text and in its custom TextView.
            tabLayout.addTab(tabLayout.newTab().setCustomView(text).setText(types.get(i).getName()), i == 0);
        }
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new SubscriptionTabListener(this));
        // The tab listener is added after the tabs, so it never sees the first tab's initial
        // selection, and the bold style is set here by hand.
        setTabTextStyle(tabLayout, true, 0);
    }

    void loadMedia(final ListView list, Tag type) {
        BasicListRequest<User> request = new BasicListRequest<>(Request.Method.GET, APPConstant.mediaUsersUrl, User.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleVolleyError(error);
            }
        }, new Response.Listener<List<User>>() {
            @Override
            public void onResponse(final List<User> users) {
                // A null list leaves the page empty, with no adapter.
                if (users == null) {
                    return;
                }
                List<String> names = new ArrayList<>();
                for (User u : users) {
                    names.add(u.getName());
                }
                list.setAdapter(new ArrayAdapter<>(SubscriptionManageAct.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // names was built from users in the same order, so the tapped position
                        // finds the matching user.
                        MediaCenterAct.callMe(SubscriptionManageAct.this, users.get(position).getId());
                    }
                });
            }
        });
        request.addParam("typeId", String.valueOf(type.getId()));
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        // Each type gets its own tag; BaseActivity cancels all of them when the screen is
        // destroyed.
        addToRequestQueue(request, "SubscriptionManageActloadMedia" + type.getId());
    }
}
