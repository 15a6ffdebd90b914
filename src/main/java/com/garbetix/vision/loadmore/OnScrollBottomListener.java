/*
 * Called by RecyclerViewOnScrollListener when the list reaches its bottom.
 */
package com.garbetix.vision.loadmore;

public interface OnScrollBottomListener {
    void onScrollBottom();
}
