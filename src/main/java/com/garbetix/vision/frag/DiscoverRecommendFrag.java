/*
 * Builds a recommendation screen with one featured video in a header, above a paged vertical list
 * of video groups. On the first lazy load it requests the single featured video and page 0 of the
 * groups. Pull-to-refresh resets paging to page 0, and load-more asks for the next page. The
 * shared `page` and `loading` fields stop requests from overlapping and mark when there are no
 * more pages. Clicks on the header and on list items open detail, profile, tag or list screens,
 * and all players are released when the page is hidden, paused or destroyed.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.ChoicenessListActivity;
import com.garbetix.vision.DiscoverTagsActivity;
import com.garbetix.vision.MediaCenterAct;
import com.garbetix.vision.R;
import com.garbetix.vision.SpecialSelectDetailAct;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.DiscoverClassifyVideoAdapter;
import com.garbetix.vision.adapter.IQuickReturn;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideosClassifyBean;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.tendcloud.tenddata.TCAgent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles header clicks through one `onClick` switch, and `quickReturn` scrolls the list back to
 * the top.
 */
public class DiscoverRecommendFrag extends BaseFragment implements View.OnClickListener, IQuickReturn {

    // 1.0 初始化 -----------------------------------------------------------------------------------
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.tv_no_data)
    TextView noDataText;
    // 头上一个视频
    JCVideoPlayerStandard videoPlayer;
    // 1.1 listview
    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    private DiscoverClassifyVideoAdapter classifyAdapter;
    //  1.2 head View
    View headView;
    private TextView dailyTitleView;
    private TextView dailyMoreView;
    private LinearLayout contentLayout;
    private TextView contentView;
    private ImageView headImage;
    private ImageView mediaMarkImage;
    private TextView mediaNameView;
    private TextView videoTimeView;
    // 1.3 显示数据
    private final String logTag = "DiscoverRecommendFrag";
    /**
     * Passed to the list adapter when it is built; `onLazyLoad` treats an empty list as not yet
     * loaded, and a page-0 response clears it before the new groups are appended.
     */
    ArrayList<VideosClassifyBean> classifyBeans = new ArrayList<>();
    /**
     * Page index sent to the server: 0 for the first page, incremented by load-more, and set to -1
     * once a response returns fewer than 5 groups, meaning no more pages; refresh sets it back to
     * 0.
     */
    int page = 0;
    /**
     * True from the moment a group request is queued until its response or error callback runs;
     * `loadVideoData` and load-more both return early while it is set.
     */
    boolean loading = false;
    /**
     * Holds the featured-video response and may be replaced by null; only element 0 is used, both
     * for the header and for header clicks.
     */
    List<Video> videos = new ArrayList<>();

    // 2.0 外部接口 ----------------------------------------------------------------------------------
    Listener moreListener = null;

    /**
     * May never be called, so `moreListener` can stay null; the item listener checks it before
     * forwarding.
     */
    public void setMoreListener(Listener moreListener) {
        this.moreListener = moreListener;
    }

    // 3.0 frag ----------------------------------------------------------------------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_community;
    }

    @Override
    public void onLazyLoad() {
        // On the first visible load, shows the loading animation and fetches both the header video
        // and page 0. On later visits it only rebinds the header from the cached `videos`, with no
        // network request.
        if (classifyBeans.isEmpty()) {
            ((BaseActivity)getActivity()).showLoadingGif(true);
            loadVideoData(true);
        } else {
            bindRecommendVideo(videos);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void quickReturn() {
        // The view may not be bound yet when this is called, hence the null check.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Inflated without a parent, because the adapter places it as the list's head view rather
        // than this code attaching it.
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.headview_discover_daily_recommendation_layout, null);
        // 视频
        dailyTitleView = headView.findViewById(R.id.tv_daily_recommendation_title);
        dailyMoreView = headView.findViewById(R.id.tv_daily_recommendation_more);
        videoPlayer = headView.findViewById(R.id.jcvideo_player);
        contentView = headView.findViewById(R.id.tv_daily_recommendation_content);
        headImage = headView.findViewById(R.id.img_daily_recommendation_media_head);
        mediaMarkImage = headView.findViewById(R.id.video_media_mark);
        mediaNameView = headView.findViewById(R.id.tv_daily_recommendation_media_name);
        videoTimeView = headView.findViewById(R.id.tv_daily_recommendation_video_time);
        contentLayout = headView.findViewById(R.id.lin_void_content_layout);

        // Every header view routes to the same `onClick`, which dispatches on the view id.
        dailyMoreView.setOnClickListener(this);
        videoPlayer.setOnClickListener(this);
        contentView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        mediaNameView.setOnClickListener(this);
        videoTimeView.setOnClickListener(this);

        // listview
        classifyAdapter = new DiscoverClassifyVideoAdapter(getActivity(), classifyBeans, itemListener);
        classifyAdapter.addHeadView(headView);
        // The RecyclerView gets this wrapper rather than the group adapter, and the empty-state
        // check later asks the wrapper for its item count.
        loadMoreAdapter = new LoadMoreAdapter(classifyAdapter);

        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page 0, the response handler clears the old groups before adding new ones.
                // Passing false skips re-fetching the header video.
                page = 0;
                loadVideoData(false);
            }
        });

        swipeRefreshHelper.setLoadMoreListener(new SwipeRefreshHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Skips load-more while any group request is in flight, or while the helper
                // already reports a load-more in progress.
                if (loading) {
                    return;
                }
                if (!swipeRefreshHelper.isLoadMore()) {
                    // Once -1 marks the last page, load-more only completes the helper's state
                    // with false and sends no request.
                    if (page == -1) {
                        swipeRefreshHelper.onRefreshComplete(false);
                        return;
                    }
                    // For example, after page 2 has loaded, this requests page 3.
                    page += 1;
                    loadVideoData(false);
                }
            }
        });
    }

    /**
     * Hides the whole header when there is no first video; otherwise it fills the player, title,
     * author and duration from element 0.
     */
    private void bindRecommendVideo(List<Video> data) {
        if (data == null || data.isEmpty() || data.get(0) == null) {
            headView.setVisibility(View.GONE);
            return;
        }
        Video video = data.get(0);
        headView.setVisibility(View.VISIBLE);
        videoPlayer.setVisibility(View.VISIBLE);
        // 视频
        if (video.getHeight() > video.getWidth()) {
            videoPlayer.setVideoSizeIsPortrait(true);
            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(relLp);
            videoPlayer.thumbImageView.setLayoutParams(relLp);
        } else {
            videoPlayer.setVideoSizeIsPortrait(false);
            RelativeLayout.LayoutParams relLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            videoPlayer.setLayoutParams(relLp);
            videoPlayer.thumbImageView.setLayoutParams(relLp);
        }
        // The player is set up only when there is a video path, which `AppUtils.getOSSUrl` turns
        // into the play URL; the thumbnail is loaded either way.
        if (!TextUtils.isEmpty(video.getVideoHref())) {
            videoPlayer.setUp(AppUtils.getOSSUrl(getActivity().getApplicationContext(), video.getVideoHref()), 0, "");
        }
        AsyncImage.loadPhoto(getActivity(), video.getImageHref(), videoPlayer.thumbImageView);

        // 文字
        contentView.setVisibility(View.VISIBLE);
        // Shows the name first, falls back to the summary, and hides the text view when both are
        // empty.
        if (video.getName() != null && !TextUtils.isEmpty(video.getName())) {
            contentView.setText(video.getName());
        } else if (video.getSummary() != null && !TextUtils.isEmpty(video.getSummary())) {
            contentView.setText(video.getSummary());
        } else {
            contentView.setVisibility(View.GONE);
        }

        // 头像
        if (video.getUser() != null) {
            AsyncImage.loadHead(getActivity(), video.getUser().getImageHref(), headImage);
            // Role 1 shows the media mark, and `onClick` uses the same value to choose between the
            // media center and the user home.
            if (video.getUser().getRole() == 1) {
                mediaMarkImage.setVisibility(View.VISIBLE);
            } else {
                mediaMarkImage.setVisibility(View.GONE);
            }
            mediaNameView.setText(video.getUser().getName() != null ? video.getUser().getName() : "");
        } else {
            // With no user, the name is cleared and a default head drawable is shown; the media
            // mark keeps whatever visibility it had.
            mediaNameView.setText("");
            headImage.setImageResource(R.drawable.bg_head_oval);
        }

        // The duration is formatted by `AppUtils.timeString`.
        videoTimeView.setText(AppUtils.timeString(video.getVideoDuration()));
    }

    @Override
    public void onClick(View v) {
        // Each branch logs a TCAgent event, except the profile branch. The detail and profile
        // branches act only if `videos` has a non-null first element, which may not be true before
        // the featured request returns.
        switch (v.getId()) {
            case R.id.tv_daily_recommendation_more:
                TCAgent.onEvent(getActivity(), "发现-推荐-顶部视频-更多");
                ChoicenessListActivity.callMe(getActivity());
                break;
            case R.id.tv_daily_recommendation_content:
            case R.id.lin_void_content_layout:
                TCAgent.onEvent(getActivity(), "发现-推荐-顶部视频-视频详情");
                if (videos != null && !videos.isEmpty() && videos.get(0) != null) {
                    SpecialSelectDetailAct.callMe(getActivity(), videos.get(0).getId(), "发现-推荐-顶部视频-");
                }
                break;
            case R.id.img_daily_recommendation_media_head:
            case R.id.tv_daily_recommendation_media_name:
            case R.id.tv_daily_recommendation_video_time:
                // The avatar, name and duration all open the author's page, and this also needs a
                // non-null user.
                if (videos != null && !videos.isEmpty() && videos.get(0) != null && videos.get(0).getUser() != null) {
                    if (videos.get(0).getUser().getRole() == 1) {
                        MediaCenterAct.callMe(getActivity(), videos.get(0).getUser().getId());
                    } else {
                        UserHomeAct.callMe(getActivity(), videos.get(0).getUser().getId());
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the flag so that, after the view is recreated, `loadVideoData` is not blocked by
        // a request that was still pending.
        loading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Releases all players whenever the page stops being visible to the user.
        if (!isVisibleToUser) {
            // 释放视频
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 释放视频
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // 4.0 util ----------------------------------------------------------------------------------
    void loadVideoData(boolean isFirst) {
        // Returns at once if a group request is still in flight, so a second refresh or load
        // cannot queue a duplicate.
        if (loading)
            return;

        // 第一次默认加载推荐第一个视频
        if (isFirst) {
            // Only the first load also fetches the featured video and forces page 0.
            loadRecommendVideo();
            page = 0;
        }

        String url = APPConstant.hotRecommendationUrl;
        BasicListRequest<VideosClassifyBean> request = new BasicListRequest<VideosClassifyBean>(Request.Method.GET, url,
                VideosClassifyBean.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error, the helper is completed with no more pages, the error goes to the
                // activity's handler, and the loading animation and flag are cleared.
                swipeRefreshHelper.onRefreshComplete(false);
                ((BaseActivity)getActivity()).handleVolleyError(error);
                ((BaseActivity)getActivity()).showLoadingGif(false);
                loading = false;
            }
        }, new Response.Listener<List<VideosClassifyBean>>() {
            @Override
            public void onResponse(List<VideosClassifyBean> response) {
                ((BaseActivity)getActivity()).showLoadingGif(false);
                loading = false;
                // More pages are assumed only when a full page of 5 came back. For example, 5
                // groups give true; 3 groups give false, and `page` then becomes -1 below.
                swipeRefreshHelper.onRefreshComplete(response != null && response.size() >= 5);
                if (response == null || response.isEmpty()) {
                    // The no-data text replaces the list only when the wrapper holds no items, so
                    // an empty later page leaves earlier groups on screen.
                    if (loadMoreAdapter.getItemCount() == 0) {
                        noDataText.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    return;
                }
                noDataText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // 添加数据以及更新listview
                ArrayList<VideosClassifyBean> classifyBeanArrayList = new ArrayList<>();
                classifyBeanArrayList.addAll(response);
                // Clearing on page 0 makes a refresh replace the list instead of appending
                // duplicates.
                if (page == 0) classifyBeans.clear();
                classifyAdapter.addAll(classifyBeanArrayList);
                // Marks the end so that load-more stops requesting further pages.
                if (response.size() < 5) {
                    page = -1;
                }
            }
        });

        request.setAcceptVersion("1.0.a");
        request.addParam("page", String.valueOf(page));
        // The page size of 5 must match the threshold of 5 used in the response handler to detect
        // the last page.
        request.addParam("size", String.valueOf(5));

        request.setShouldCache(true);

        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));

        // The tag string names this request in the base fragment's queue.
        addToRequestQueue(request, "DiscoverRecommendFragloadVideoData/");

        // Set only after the request is queued; both callbacks clear it.
        loading = true;
    }

    // 加载推荐视频
    void loadRecommendVideo() {
        // Asks for page 0 with size 1, because only the first video is shown. On error only the
        // player is hidden and the rest of the header stays as it was.
        BasicListRequest<Video> request = new BasicListRequest<Video>(Request.Method.GET, APPConstant.recommendationVideosUrl,
                Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                videoPlayer.setVisibility(View.GONE);
            }
        }, new Response.Listener<List<Video>>() {

            @Override
            public void onResponse(List<Video> response) {
                // Storing the response here lets `onClick` and a later `onLazyLoad` reuse it
                // without a new request.
                DiscoverRecommendFrag.this.videos = response;
                bindRecommendVideo(videos);
            }
        });
        request.addParam("page", "0");
        request.addParam("size", String.valueOf(1));
        request.setAcceptVersion("1.0.a");
        request.setAuthorization(UserPreference.getTypeAndToken(getActivity()));

        addToRequestQueue(request, "DiscoverRecommendFragloadRecommendVideoList");

        LogUtil.d(logTag, "loadRecommendVideoList");
    }

    // 5.0 监听回调 ----------------------------------------------------------------------------------
    // 头部更多点击
    public interface Listener {

        /**
         * Receives the type name of the group whose "more" control was tapped.
         */
        void onMoreClick(String pageName);
    }

    // item点击
    private DiscoverClassifyVideoAdapter.Listener itemListener = new DiscoverClassifyVideoAdapter.Listener() {
        @Override
        public void onMoreClick(VideosClassifyBean videosBean) {
            // Forwards only when a listener is set and the group has a type name; otherwise the
            // tap does nothing.
            if (moreListener != null && videosBean != null && videosBean.getTypeName() != null) {
                moreListener.onMoreClick(videosBean.getTypeName());
            }
        }

        @Override
        public void onItemClick(Video video, String pageName) {
            // The event is logged even when the video is null; navigation needs a non-null id.
            TCAgent.onEvent(getActivity(), "发现-推荐-" + pageName + "视频详情页");
            if (video != null && video.getId() != null) {
                SpecialSelectDetailAct.callMe(getActivity(), video.getId(), "发现-推荐-" + pageName + "-");
            }
        }

        @Override
        public void onTagsClick(Video video) {
            // Opens the tag screen for the video's first tag only, converting its id to a string
            // by concatenation.
            if (video != null && video.getVideoTags() != null && video.getVideoTags().size() > 0) {
                DiscoverTagsActivity.callMe(getActivity(), video.getVideoTags().get(0).getId()+"", video.getVideoTags().get(0).getName());
            }
        }
    };
}
