/*
 * Contract for a list that pairs swipe refresh with load-more, where callers report each load's
 * result through onRefreshComplete or onRefreshFailed. The three nested interfaces only rename
 * existing listener types and add no methods.
 */
package com.garbetix.vision.loadmore;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface IRefreshHelper {
    interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    interface LoadMoreListener extends ILoadMoreListener {
    }

    interface OnLoadMoreListener extends ILoadMoreListener {
    }

    void setLoadMoreEnable(boolean enable);

    void onRefreshComplete(boolean hasMoreData);

    void onRefreshFailed();

    void setLoadMoreListener(ILoadMoreListener loadMoreListener);

    void setFooterText(int resId);
}
