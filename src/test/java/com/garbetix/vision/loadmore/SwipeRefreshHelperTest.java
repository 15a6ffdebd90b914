package com.garbetix.vision.loadmore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshHelperTest {
    @Test
    public void loadMoreFiresOnceUntilThePageArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshLayout layout = new SwipeRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        layout.addView(list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new LoadMoreAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        }));
        layout.setColorSchemeResources(android.R.color.black);
        SwipeRefreshHelper helper = new SwipeRefreshHelper(layout);
        helper.setLoadMoreEnable(true);
        final int[] calls = {0};
        helper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[0]++;
            }
        });
        RecyclerViewOnScrollListener bottom = new RecyclerViewOnScrollListener(new OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                helper.loadMoreIfNeeded();
            }
        });
        bottom.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        bottom.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        helper.loadMoreView.itemView.performClick();
        assertEquals(1, calls[0]);

        helper.onRefreshComplete(true);
        helper.loadMoreView.itemView.performClick();
        assertEquals(2, calls[0]);

        helper.onRefreshComplete(false);
        bottom.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, calls[0]);
    }
}
