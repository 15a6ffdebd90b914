/*
 * Shows a two-column staggered video list for one tag, with a header holding a small grid of up to
 * four "hot" videos and a link to a fuller list. The first lazy load fetches the hot videos, and
 * that request's success or error handler then starts a refresh of the main list, so the two
 * requests never overlap. Pull-to-refresh and load-more both go through loadVideoData, which pages
 * the main list. The shared loading flag blocks a second request while one is pending. Clicks on
 * the header grid or the main list open a video detail screen or a tag screen.
 */
package com.garbetix.vision.frag;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.DiscoverClassifyMoreAct;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Tag;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DiscoverRecommendClassifyFrag extends BaseFragment implements View.OnClickListener, IQuickReturn {

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    TextView noDataView;
    SwipeRefreshHelper refreshHelper;

    LoadMoreAdapter loadMoreAdapter;
    private DiscoverClassifyVideoItemAdapter videoAdapter;
    /**头view*/
    private View headView;
    private TextView moreView;
    private RecyclerView hotRecyclerView;
    private LinearLayout hotLayout;
    private TextView titleView;
    private View lineView;
    private final String TAG = "DiscoverRecommendClassifyFrag";
    /**
     * Header grid data, filled only by loadRecommendVideos and cleared on each of its successful
     * responses.
     */
    List<Video> hotVideos = new ArrayList<>();
    /**
     * Main list data, shared by reference with videoAdapter, so changing it and notifying
     * loadMoreAdapter redraws the list.
     */
    List<Video> videos = new ArrayList<>();
    /**
     * Count of non-empty pages received so far, which is also the next page index to request; 0
     * means the next response replaces the list.
     */
    int pageNumber = 0;
    /**
     * Set while a request is pending so both load methods skip new calls; each response and error
     * handler clears it.
     */
    boolean loading = false;
    /**
     * Stays empty until setID is called with a non-null tag; it is formatted into both request
     * URLs.
     */
    String tagId = "";

    Tag tag = new Tag();

    /**
     * A null tag is ignored, so the previous tag and tagId are kept.
     */
    public void setID(Tag tag){
        if(tag!= null){
            this.tag  = tag;
            tagId = tag.getId() + "";
        }
    }

    public String getID(){
        return  tagId;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    /**
     * Loads only if either list is still empty; loadRecommendVideos then chains into
     * loadVideoData(true), so one call fills both lists.
     */
    @Override
    public void onLazyLoad() {
        if(videos.isEmpty() || hotVideos.isEmpty()){
            ((BaseActivity)getActivity()).showLoadingGif(true);
            loadRecommendVideos();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this fragment from the default event bus when it is destroyed.
        EventBus.getDefault().unregister(DiscoverRecommendClassifyFrag.this);
    }

    @Override
    public void quickReturn() {
        if(recyclerView!=null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        noDataView = view.findViewById(R.id.tv_no_data);

        // The header is inflated with no parent and handed to videoAdapter, which shows it as the
        // first item of the main list.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_discover_newest_hot_classify_layout,null);
        moreView = headView.findViewById(R.id.tv_classify_video_more);
        hotRecyclerView = headView.findViewById(R.id.recycler_view);
        hotLayout = headView.findViewById(R.id.lin_hot_layout);
        titleView = headView.findViewById(R.id.tv_video_title);
        lineView = headView.findViewById(R.id.view_line);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tag != null &&  tag.getName() != null ){
                    TCAgent.onEvent(getActivity(), "发现-" + tag.getName() + "-最热更多");
                }
                if(tagId != null &&  !TextUtils.isEmpty(tagId) ){
                    DiscoverClassifyMoreAct.callMe(getActivity(), tagId, "最热");
                }
            }
        });

        // When the view is recreated while both lists still hold data, the header is rebuilt at
        // once; otherwise it stays hidden until the first list response calls upUiHeadView.
        if(!videos.isEmpty() && !hotVideos.isEmpty()){
            upUiHeadView();
        }else{
            headView.setVisibility(View.GONE);
        }

        // A 2dp gap converted to pixels for the current screen density, used by both grids.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2 , getActivity().getResources().getDisplayMetrics()); //item间隔

        hotRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        hotRecyclerView.addItemDecoration(new SpaceItemDecoration(spacing, true));
        videoAdapter = new DiscoverClassifyVideoItemAdapter(getActivity(), videos, itemListener);
        // The header must be added before the adapter is wrapped in LoadMoreAdapter, which is the
        // adapter the list actually uses.
        videoAdapter.addHeadView(headView);
        loadMoreAdapter = new LoadMoreAdapter(videoAdapter);

        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing, false));

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setEnabled(true);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);

        refreshHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新
                loadVideoData(true);
            }
        });

        refreshHelper.setLoadMoreListener(new SwipeRefreshHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                loadVideoData(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the flag so a recreated view can start requests again even if one was pending.
        loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On refresh, pageNumber goes back to 0 before the loading check, so the response handler
     * clears the list. The request asks for 20 items from page pageNumber.
     */
    void loadVideoData(final boolean isRefresh) {
        if (isRefresh) {
            pageNumber = 0;

        }
        if (!loading) {
            String url = String.format(APPConstant.hotNewUrl, tagId);
            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, url, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Passing false ends the spinner and turns off load-more after an error.
                    refreshHelper.onRefreshComplete(false);
                    ((BaseActivity)getActivity()).handleVolleyError(error);
                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    loading = false;
                }
            }, new BasicListRequest.ListResponseListener<Video>() {
                @Override
                public void onResponse(int code, BasicResponse<Video> response) {

                    ((BaseActivity) getActivity()).showLoadingGif(false);
                    refreshLayout.setRefreshing(false);
                    if (response != null) {
                        //下拉刷新 清空原全部数据
                        if(pageNumber == 0){
                            videos.clear();
                        }
                        List<Video> list = response.getContent();
                        if (list != null && !list.isEmpty()) {
                            // Only a non-empty page moves the index forward, so an empty reply
                            // makes the next load-more ask for the same page again.
                            pageNumber++;
                            videos.addAll(list);


                        }
                        // Load-more stays on only while fewer items are held than the server
                        // total. For example, with a total of 45 and a page size of 20, the list
                        // holds 20 and then 40, keeping load-more on, and the third page brings it
                        // to 45, which turns it off.
                        if(videos.size() >= response.getTotalElements()){
                            refreshHelper.onRefreshComplete(false);
                        }else{
                            refreshHelper.onRefreshComplete(true);
                        }
                        // The empty message appears only when both the hot grid and the main list
                        // are empty.
                        if(videos.isEmpty() && hotVideos.isEmpty()){
                            noDataView.setVisibility(View.VISIBLE);
                            noDataView.setText("暂无内容~");
                        }else{
                            noDataView.setVisibility(View.GONE);
                        }
                    }


                    // Runs even when the response is null, so the header always matches the
                    // current lists.
                    upUiHeadView();
                    loadMoreAdapter.notifyDataSetChanged();
                    loading = false;
                }
            });
            request.setAcceptVersion("1.0.a");
            request.addParam("page", String.valueOf(pageNumber));
            request.addParam("size", String.valueOf(20));
            request.setShouldCache(true);
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addToRequestQueue(request, TAG + "loadVideoData/" + tagId);
            // Set after the request is queued; the handlers clear it when a response or error
            // arrives.
            loading = true;
        }
    }

    /**
     * Shows the header and hides only the parts that have no data. An empty hot list hides the hot
     * grid and the divider line, and an empty main list hides the title. A new adapter is built
     * for the hot grid on each call.
     */
    public void upUiHeadView() {
        headView.setVisibility(View.VISIBLE);
        if(hotVideos.isEmpty()){
            hotLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
            hotLayout.setVisibility(View.VISIBLE);
            DiscoverClassifyVideoItemAdapter headItemAdapter = new DiscoverClassifyVideoItemAdapter(getActivity(), hotVideos, headItemListener);
            hotRecyclerView.setAdapter(headItemAdapter);
        }
        if(videos.isEmpty()){
            titleView.setVisibility(View.GONE);
            // With no main list items the divider line is shown again, even if the empty hot list
            // hid it just above.
            lineView.setVisibility(View.VISIBLE);
        }else{
            titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests page 0 with size 4 for the header grid.
     */
    void loadRecommendVideos(){
        if (!loading) {
            // Set before the request is built, unlike loadVideoData, so nothing else can start
            // while it is pending.
            loading = true;
            String url = String.format(APPConstant.hotRandomUrl, tagId);
            BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, url, Video.class, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) getActivity()).handleVolleyError(error);

                    // The flag must be cleared before calling loadVideoData, because that method
                    // does nothing while loading is true. The main list is loaded even after this
                    // request fails.
                    loading = false;
                    loadVideoData(true);
                }
            }, new BasicListRequest.ListResponseListener<Video>() {

                @Override
                public void onResponse(int code, BasicResponse<Video> response) {
                    if (response != null) {
                        // A null response leaves the previous hot videos in place.
                        if(hotVideos != null){
                            hotVideos.clear();
                        }
                        List<Video> list = response.getContent();
                        if (list != null && !list.isEmpty()) {
                            hotVideos.addAll(list);
                        }
                    }
                    loading = false;
                    loadVideoData(true);
                }
            });
            request.addParam("page", "0");
            request.addParam("size", String.valueOf(4));
            request.setAcceptVersion("1.0.a");
            request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));
            addToRequestQueue(request, TAG + "loadRecommendVideoList" + tagId);
            LogUtil.d(TAG, "loadRecommendVideoList");
        }
    }
    /**
     * Handles clicks in the main list and records an analytics event before the null check, so the
     * event is recorded even when there is no video to open.
     */
    private DiscoverClassifyVideoItemAdapter.Listener itemListener = new DiscoverClassifyVideoItemAdapter.Listener() {
        @Override
        public void onItemClick(Video video, String name) {
            TCAgent.onEvent(getActivity(), "发现-" + name + "-视频详情");
            if (video == null || video.getId() == null) {
                return;
            }
            SpecialSelectDetailAct.callMe(getActivity(), video.getId(), "发现-"+name +"-");
        }

        @Override
        public void onTagsClick(Video video) {
            if (video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                // Only the video's first tag is used; videos with no tags do nothing.
                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        }
    };

    /**头部布局中的视频列表点击监听*/
    public DiscoverClassifyVideoItemAdapter.Listener headItemListener = new DiscoverClassifyVideoItemAdapter.Listener() {
        @Override
        public void onItemClick(Video video, String name) {
            TCAgent.onEvent(getActivity(), "发现-" + name + "-视频详情");
            if (video == null || video.getId() == null) {
                return;
            }
            SpecialSelectDetailAct.callMe(getActivity(), video.getId(), "发现-"+name +"-");
        }

        @Override
        public void onTagsClick(Video video) {
            if (video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        }
    };

    /**
     * Sets left and right gaps from each item's layout position; top and bottom are never set.
     * With includeEdge true, position 0 and every even position get a right gap and odd positions
     * get a left gap. With includeEdge false, position 0 gets no gap, other even positions get a
     * left gap and odd positions get a right gap.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;
        private boolean includeEdge = false;

        public SpaceItemDecoration(int spacing, boolean includeEdge) {
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Position 0 is checked first because 0 % 2 == 0 would otherwise put it in the
            // even-position branch.
            if (parent.getChildLayoutPosition(view) == 0) {
                if (includeEdge) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            } else if (parent.getChildLayoutPosition(view) % 2 == 0) {
                if (includeEdge) {
                    outRect.left = 0;
                    outRect.right = spacing;
                } else {
                    outRect.left = spacing;
                    outRect.right = 0;
                }
            } else if (parent.getChildLayoutPosition(view) % 2 == 1) {
                if (includeEdge) {
                    outRect.left = spacing;
                    outRect.right = 0;
                } else {
                    outRect.left = 0;
                    outRect.right = spacing;
                }
            }

        }
    }


}
