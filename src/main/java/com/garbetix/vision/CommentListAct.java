/*
 * Pages through a video's comments 20 at a time with pull-to-refresh and load-more, keeping every
 * loaded comment in one list that the adapter shows. A refresh resets page to 0 so the next
 * response replaces the list; each other response appends and advances page. On finish the loaded
 * comments and the count go back to the caller as the activity result.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.CommentAdapterForVideoDetail;
import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.DataList;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;

/**
 * All comments of a video, 20 a page. On leaving it hands back what it loaded as "list" and the
 * comment count as "commentCount".
 */
public class CommentListAct extends BaseActivity {
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    final ArrayList<Comment> comments = new ArrayList<>();
    SwipeRefreshHelper refreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    String videoId;
    /**
     * Starts from the caller's count and never goes down: each response sets it to the larger of
     * itself and the loaded size.
     */
    int commentCount;
    /**
     * Zero-based index of the next page to request; it rises only after a successful response.
     */
    int page;

    /**
     * Only the video id and the comment count go into the intent; requestCode is the caller's key
     * for the result set in finish().
     */
    public static void callMe(Activity activity, String travelVideoId, String keyA, String keyB, String keyC, int commentCount, int requestCode) {
        Intent intent = new Intent(activity, CommentListAct.class);
        intent.putExtra("id", travelVideoId);
        intent.putExtra("commentCount", commentCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_list);
        videoId = getIntent().getStringExtra("id");
        commentCount = getIntent().getIntExtra("commentCount", 0);
        ((TextView) findViewById(R.id.tv_title)).setText("评论");
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        loadMoreAdapter = new LoadMoreAdapter(new CommentAdapterForVideoDetail(this, comments, new CommentItemHolderForVideoDetail.CommentListener() {
        }, Integer.MAX_VALUE));
        list.setAdapter(loadMoreAdapter);
        SwipeRefreshLayout refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshHelper = new SwipeRefreshHelper(refreshLayout);
        refreshHelper.setLoadMoreEnable(true);
        refreshHelper.setOnRefreshListener(new SwipeRefreshHelper.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page first makes the response clear the list before adding, instead of
                // appending.
                page = 0;
                load();
            }
        });
        refreshHelper.setLoadMoreListener(new SwipeRefreshHelper.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                load();
            }
        });
        load();
    }

    void load() {
        BasicListRequest<Comment> request = new BasicListRequest<>(Request.Method.GET, APPConstant.commentsUrl, Comment.class, new Response.Listener<DataList<Comment>>() {
            @Override
            public void onResponse(DataList<Comment> response) {
                if (page == 0) {
                    comments.clear();
                }
                // A page of exactly 20 means more may follow, so load-more stays on; 20 comments
                // keep it, while 7 or a null list end it.
                boolean full = response != null && response.getList() != null && response.getList().size() == 20;
                if (response != null && response.getList() != null) {
                    comments.addAll(response.getList());
                }
                page++;
                // Example: the caller said 35 and 40 are loaded, so the count becomes 40; the
                // caller said 35 and 20 are loaded, so it stays 35.
                commentCount = Math.max(commentCount, comments.size());
                loadMoreAdapter.notifyDataSetChanged();
                refreshHelper.onRefreshComplete(full);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // page is not advanced on failure, so the next attempt asks for the same page.
                refreshHelper.onRefreshFailed();
                handleVolleyError(error);
            }
        });
        request.addParam("page", String.valueOf(page));
        request.addParam("size", "20");
        request.addParam("travelVideo.id", videoId);
        request.setAcceptVersion("2.0");
        addToRequestQueue(request, "CommentListActload");
    }

    @Override
    public void finish() {
        // Every exit through finish(), including the title bar's back button, sets the result
        // first.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("list", comments).putExtra("commentCount", commentCount));
        super.finish();
    }
}
