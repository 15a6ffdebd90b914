/*
 * Base for the footer holder that LoadMoreAdapter appends; it is driven through its show* methods
 * rather than through binding.
 */
package com.garbetix.vision.loadmore;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The load-more footer row: normal, loading, failed and no-more states. */
public abstract class AbsLoadMoreView extends RecyclerView.ViewHolder {
    public AbsLoadMoreView(View itemView) {
        super(itemView);
        // LoadMoreAdapter hands out this one holder for every footer request, so it must stay out
        // of the recycled pool.
        setIsRecyclable(false);
    }

    /**
     * Receives the clicker the footer calls when it is tapped.
     */
    public abstract void init(View itemView, ILoadMoreClicker loadMoreClicker);

    public abstract void showNormal();

    public abstract void showLoading();

    public abstract void showFail();

    public abstract void showNoMore();

    public abstract void setFooterText(int resId);

    public abstract boolean isLoading();

    public abstract boolean hasMore();
}
