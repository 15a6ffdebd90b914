package com.garbetix.vision.loadmore;

import androidx.recyclerview.widget.RecyclerView;

/** Reports when the list has come to rest at, or been scrolled down to, its bottom. */
public class RecyclerViewOnScrollListener extends RecyclerView.OnScrollListener {
    private final OnScrollBottomListener listener;

    public RecyclerViewOnScrollListener(OnScrollBottomListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            listener.onScrollBottom();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            listener.onScrollBottom();
        }
    }
}
