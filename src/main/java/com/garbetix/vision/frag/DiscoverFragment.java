/*
 * Shows a swipeable set of video category tabs: a fixed first tab followed by tags fetched from
 * the server, with a locally cached JSON copy used when the request fails. onViewCreated binds the
 * views and calls loadClassify. Both request callbacks append to the shared tags list, clear the
 * loading flag and call setupPager, which attaches a new MyFragmentManager over that list to the
 * pager and indicator. The adapter serves a recommendation fragment at position 0 and a classify
 * fragment for every other position. quickReturn forwards to whichever child page is showing, if
 * that page implements IQuickReturn.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SearchActivity;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppCacheJsonPreference;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.widget.myindicator.MyIndicator;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscoverFragment extends BaseFragment implements IQuickReturn {
    @Bind(R.id.img_search)
    ImageView searchView;
    @Bind(R.id.indicator)
    MyIndicator indicator;
    @Bind(R.id.pager)
    ViewPager pager;
    private final String logTag="DiscoverFragment";
    /**
     * Shared tag list: index 0 is the locally built tag and later indexes hold server or cached
     * tags. The adapter keeps this same list reference, so clearing or appending here changes what
     * the adapter reports.
     */
    List<Tag> tags=new ArrayList<>();
    /**
     * True from queueing the request until one of its callbacks runs; loadClassify ignores calls
     * in that window so two requests never overlap.
     */
    boolean loading=false;
    /**
     * Stays null until the first setupPager, which is why quickReturn checks it before looking up
     * a page.
     */
    FragmentPagerAdapter pagerAdapter=null;
    @Override
    public int getLayoutId() {
        return R.layout.frag_discover;
    }
    @Override
    public void onLazyLoad() {
        // loadClassify always adds the fixed tag first, so after any earlier call the list is
        // non-empty and a lazy load does not fetch again.
        if(tags.isEmpty()) {
            loadClassify();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        ((BaseActivity) getActivity()).showLoadingGif(true);
        loadClassify();
    }
    @OnClick(R.id.img_search)
    void onSearchClick(){

        TCAgent.onEvent(getActivity(),"发现-查找" );
        SearchActivity.callMe(getActivity(),"发现");

    }
    @Override
    public void quickReturn() {
        if(pagerAdapter!=null&&pager!=null) {
            // FragmentPagerAdapter tags its fragments as "android:switcher:<pagerId>:<position>"
            Fragment fragment=getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
            quickReturn(fragment);
        }
    }
    public void quickReturn(Fragment fragment){
        if(fragment!=null&&fragment instanceof IQuickReturn){
            IQuickReturn iQuickReturn=(IQuickReturn)fragment;
            iQuickReturn.quickReturn();
        }
    }
    void loadClassify(){
        if(!loading) {
            // Clearing before re-adding the fixed tag prevents duplicate tabs on reload, and a
            // failure with no cache still leaves one tab to show.
            if(tags!=null)tags.clear();
            Tag tag=new Tag();
            tag.setName("推荐");
            tags.add(tag);
            String url = APPConstant.travelVideoTypesUrl;
            BasicListRequest request=new BasicListRequest(Request.Method.GET, url, Tag.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // Reads the same key the success path writes: a JSON array of Tag objects.
                        String  cacheJson= AppCacheJsonPreference.getJsonCache(getActivity(), "discover_classify", "");
                        if(!TextUtils.isEmpty(cacheJson)) {
                            List<Tag> result = JSON.parseArray(cacheJson, Tag.class);
                            tags.addAll(result);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally{
                        ((BaseActivity) getActivity()).handleVolleyError(error);
                        ((BaseActivity) getActivity()).showLoadingGif(false);
                        loading = false;
                        setupPager();
                    }
                }
            }, new BasicListRequest.ListResponseListener<Tag>() {
                @Override
                public void onResponse(int requestCode, BasicResponse<Tag> response) {
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    if(response!=null){
                        List<Tag> result=response.getContent();
                        // A null or empty result leaves only the fixed tab and skips the cache
                        // write, so an earlier good cache is kept for later failures.
                        if(result!=null&&!result.isEmpty()){
                            tags.addAll(result);
                            try {
                                String json=JSONArray.toJSONString(response.getContent());
                                AppCacheJsonPreference.saveJsonCache(getActivity(), "discover_classify",json);
                            }catch (Exception e){e.getStackTrace();}
                        }
                    }
                    setupPager();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            // Only page 0 with size 100 is requested; no further pages are fetched.
            request.addParam("page", String.valueOf(0));
            request.addParam("size", String.valueOf(100));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addToRequestQueue(request, "DiscoverFragmentloadTravelVideoClassify/");
            loading=true;

            LogUtil.d(logTag,"loadTravelVideoClassify/");
        }
    }
    final void setupPager(){
        // A fresh adapter is built on every load, but it shares the tags list rather than copying
        // it.
        pagerAdapter=new MyFragmentManager(getChildFragmentManager(),tags);
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        indicator.setMyOnPageChangeListener(pageChangeListener);
    }
    private MyIndicator.MyOnPageChangeListener pageChangeListener=new MyIndicator.MyOnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Bounds check: with 3 tags, size-1 is 2, so positions 0 to 2 pass and anything higher
            // is ignored.
            if(tags!=null&&tags.size()-1>=position){
                TCAgent.onEvent(DiscoverFragment.this.getActivity(), "发现-" + tags.get(position).getName() + "(二级导航统计点击)");
            }
        }
    };
    public class MyFragmentManager extends FragmentPagerAdapter{
        List<Tag> tags=new ArrayList<>();
        /**
         * Created once per adapter and reused for position 0; classifyFrag only remembers the most
         * recently created classify page.
         */
        private DiscoverRecommendFrag recommendFrag=new DiscoverRecommendFrag();
        private DiscoverRecommendClassifyFrag classifyFrag;
        public MyFragmentManager(FragmentManager fm,List<Tag> tags) {
            super(fm);
            this.tags=tags;
        }


        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment=null;
            if(position==0){
                recommendFrag.setMoreListener(moreListener);
                fragment=recommendFrag;
            }else{
                // FragmentPagerAdapter calls getItem only when no fragment with that position's
                // tag is already in the child manager, so an existing page is reused instead of
                // rebuilt.
                classifyFrag=new DiscoverRecommendClassifyFrag();
                classifyFrag.setID(tags.get(position));
                fragment=classifyFrag;
            }
            return fragment;
        }
        /**
         * Maps a type name from the recommendation page to a tab by linear search over tag names.
         * With tags [fixed, A, B] and typeName "B", i becomes 2 and the pager jumps there. The
         * first match wins, and no match leaves the page unchanged.
         */
        private DiscoverRecommendFrag.Listener moreListener = new DiscoverRecommendFrag.Listener() {
            @Override
            public void onMoreClick(String typeName) {
                for (int i = 0; i < tags.size(); i++) {
                    if (tags.get(i).getName().equals(typeName)) {
                        TCAgent.onEvent(DiscoverFragment.this.getActivity(), "发现-推荐-" + typeName + "精选更多");
                        pager.setCurrentItem(i);
                        return;
                    }
                }
            }
        };
        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).getName();
        }

        @Override
        public int getCount() {
            // Returns 0 when the list is null; otherwise the count includes the fixed first tab.
            return tags!=null?tags.size():0;
        }
    }

}
