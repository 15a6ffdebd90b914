/*
 * Attaches a load-more footer to the RecyclerView inside a SwipeRefreshLayout, where the
 * RecyclerView is read by reflection when the helper is built. Enabling load-more creates the
 * footer through the view factory, appends it to the adapter, makes it fill a whole row, and
 * registers a scroll listener. Reaching the bottom and tapping the footer both lead to
 * loadMoreIfNeeded, which shows the loading state and calls the listener. The caller ends either
 * kind of load with onRefreshComplete or onRefreshFailed, which stop the spinner and set the
 * footer's state.
 */
package com.garbetix.vision.loadmore;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

public class SwipeRefreshHelper implements IRefreshHelper{
    private final ILoadMoreViewFactory viewFactory;
    /**
     * Stays null until load-more is first enabled, which is why the methods that use it check
     * footerAdded or loadMoreEnabled first.
     */
    AbsLoadMoreView loadMoreView;

    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private boolean loadMoreEnabled = false;
    private boolean footerAdded = false;
    private ILoadMoreListener loadMoreListener;
    /**
     * Whether the last load-more call left the footer loading; cleared when either kind of load
     * ends.
     */
    private boolean loadMorePending = false;

    /**
     * Scrolling to the bottom and tapping the footer go through the same guards in
     * loadMoreIfNeeded.
     */
    private OnScrollBottomListener scrollBottomListener = new OnScrollBottomListener() {
        @Override
        public void onScrollBottom() {
            loadMoreIfNeeded();
        }
    };
    private ILoadMoreClicker loadMoreClicker = new ILoadMoreClicker() {
        @Override
        public void onLoadMoreClick() {
            loadMoreIfNeeded();
        }
    };

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout) {
        this(refreshLayout, new MaterialFooterFactory());
    }

    public SwipeRefreshHelper(SwipeRefreshLayout refreshLayout, ILoadMoreViewFactory viewFactory) {
        this.refreshLayout = refreshLayout;
        this.viewFactory = viewFactory;
        // This listener does nothing; a real one must be set through setOnRefreshListener, which
        // replaces it.
        this.refreshLayout.setOnRefreshListener(refreshListener);
        findRecyclerView();
    }

    /**
     * Throws if the layout has no child yet, so it must be populated before the helper is built; a
     * missing field or a non-RecyclerView target is only printed, leaving recyclerView null.
     */
    private void findRecyclerView() {
        if (refreshLayout.getChildCount() > 0) {
            try {
                // SwipeRefreshLayout keeps its scrolling child in the private field "mTarget"
                Field field = refreshLayout.getClass().getDeclaredField("mTarget");
                field.setAccessible(true);
                Object value = field.get(refreshLayout);
                recyclerView = (RecyclerView) value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new RuntimeException("SwipeRefreshLayout has no child view");
        }
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
        }
    };

    @Override
    public void setLoadMoreEnable(boolean enable) {
        if (loadMoreEnabled == enable) {
            return;
        }
        loadMoreEnabled = enable;
        // The footer is built once; turning load-more off later keeps the footer and the scroll
        // listener, and only loadMoreIfNeeded stops acting.
        if (!footerAdded && loadMoreEnabled) {
            loadMoreView = viewFactory.createLoadMoreView(recyclerView);
            // The adapter must already be set and be a LoadMoreAdapter, or this cast throws.
            final LoadMoreAdapter adapter = (LoadMoreAdapter) recyclerView.getAdapter();
            adapter.addFooterView(loadMoreView);
            loadMoreView.init(loadMoreView.itemView, loadMoreClicker);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                // Wraps the existing lookup so the footer fills the row: with a span count of 3,
                // the footer position gets 3 and other positions keep the old size, or 1 if there
                // was none.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        if (adapter.isFooter(position)) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                    }
                });
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // A staggered grid has no span lookup, so the footer's own layout params mark it
                // full span.
                StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
                params.setFullSpan(true);
                loadMoreView.itemView.setLayoutParams(params);
            }
            recyclerView.addOnScrollListener(new RecyclerViewOnScrollListener(scrollBottomListener));
            footerAdded = true;
        }
    }

    final void loadMoreIfNeeded() {
        if (!loadMoreEnabled) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            return;
        }
        // Skipping while already loading stops repeated scroll events from starting duplicate
        // loads.
        if (loadMoreView.isLoading() || !loadMoreView.hasMore()) {
            return;
        }
        loadMoreView.showLoading();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
            // Read after the listener returns: if the listener finishes at once and
            // onRefreshComplete sets the footer back to normal, this ends up false.
            loadMorePending = loadMoreView.isLoading();
        }
    }

    @Override
    public void onRefreshComplete(boolean hasMoreData) {
        // Ends both a pull-refresh and a load-more, since the helper does not track which one is
        // running.
        refreshLayout.setRefreshing(false);
        loadMorePending = false;
        if (footerAdded) {
            if (hasMoreData) {
                loadMoreView.showNormal();
            } else {
                loadMoreView.showNoMore();
            }
        }
    }


    @Override
    public void onRefreshFailed() {
        refreshLayout.setRefreshing(false);
        loadMorePending = false;
        if (footerAdded) {
            loadMoreView.showFail();
        }
    }

    @Override
    public void setLoadMoreListener(ILoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void setFooterText(int resId) {
        if (footerAdded) {
            loadMoreView.setFooterText(resId);
        }
    }

    /**
     * True from a load-more handed to the listener until the next onRefreshComplete or
     * onRefreshFailed; false inside the listener's own onLoadMore.
     */
    public boolean isLoadMore() {
        return loadMorePending;
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-refresh during a footer load is refused, and its spinner is stopped at
                // once.
                if (loadMoreView == null || !loadMoreView.isLoading()) {
                    listener.onRefresh();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

}
