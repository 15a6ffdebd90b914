/*
 * Drives a paged video list: onCreate wires a DiscoverClassifyVideoItemAdapter inside a
 * LoadMoreAdapter onto a two-column staggered grid, and both pull-to-refresh and load-more call
 * load. load requests the subclass's listUrl with page and size params, plus any added by
 * addParams. The response handler clears or appends to the shared videos list depending on page.
 * page counts the pages already received: a refresh resets it to 0 before the request, and each
 * successful response advances it.
 */
package com.garbetix.vision;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.DiscoverClassifyVideoItemAdapter;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled two-column list of videos, paged 20 at a time with pull-to-refresh and load-more. A
 * subclass names the list's URL and extra params; a tap opens the video's detail, a tag its tag
 * page. The title is the intent's "name".
 */
public abstract class VideoListAct extends BaseActivity {
    /**
     * Shared by reference with the item adapter, so changes here appear once loadMoreAdapter is
     * notified.
     */
    final List<Video> videos = new ArrayList<>();
    TextView titleView;
    TextView noDataView;
    RecyclerView recyclerView;
    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Zero-based index of the next page to request; a value of 0 also tells the response handler
     * to clear the list first.
     */
    int page;

    abstract String listUrl();

    /**
     * Hook for subclasses to add query params; load calls it after page and size are set and
     * before the request is queued.
     */
    void addParams(BasicListRequest<Video> request) {
    }

    void openVideo(Video video) {
        SpecialSelectDetailAct.callMe(this, video, SpecialSelectDetailAct.Type.VideoList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_list);
        titleView = findViewById(R.id.tv_title);
        noDataView = findViewById(R.id.tv_no_data);
        recyclerView = findViewById(R.id.recycler_view);
        titleView.setText(getIntent().getStringExtra("name"));
        DiscoverClassifyVideoItemAdapter adapter = new DiscoverClassifyVideoItemAdapter(this, videos, new DiscoverClassifyVideoItemAdapter.Listener() {
            @Override
            public void onItemClick(Video video, String name) {
                openVideo(video);
            }

            @Override
            public void onTagsClick(Video video) {
                // Uses only the first tag. The item card hides its tag row when the first tag name
                // is empty, so a visible row that can be tapped means the list has at least one
                // tag. The + "" turns the id into a String.
                TagVideoAct.callMe(VideoListAct.this, video.getVideoTags().get(0).getId() + "", video.getVideoTags().get(0).getName());
            }
        });
        // The load-more wrapper is the adapter that gets notified in onResponse; the inner adapter
        // is reached only through it.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load(true);
            }
        });
        refreshHelper.setLoadMoreListener(new SwipeRefreshHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(false);
            }
        });
        // The first page is requested as soon as the screen is built.
        load(true);
    }

    void load(boolean refresh) {
        if (refresh) {
            page = 0;
        }
        BasicListRequest<Video> request = new BasicListRequest<>(Request.Method.GET, listUrl(), Video.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshHelper.onRefreshFailed();
                handleVolleyError(error);
            }
        }, new BasicListRequest.ListResponseListener<Video>() {
            @Override
            public void onResponse(int code, BasicResponse<Video> response) {
                // page is read when the response arrives, so only a response to a page-0 request
                // clears the old items.
                if (page == 0) {
                    videos.clear();
                }
                if (response != null && response.getContent() != null) {
                    videos.addAll(response.getContent());
                }
                page++;
                loadMoreAdapter.notifyDataSetChanged();
                // Load-more stays on while fewer videos are held than totalElements: 40 of 55
                // keeps it on, 55 of 55 turns it off. A null response also turns it off.
                refreshHelper.onRefreshComplete(response != null && videos.size() < response.getTotalElements());
                noDataView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Pages go out as 0, 1, 2 and so on, with 20 items each.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", "20");
        addParams(request);
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        // The tag is the subclass's simple name plus "load", for example "TagVideoActload".
        addToRequestQueue(request, getClass().getSimpleName() + "load");
    }
}
