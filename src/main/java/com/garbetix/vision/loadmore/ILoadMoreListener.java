/*
 * Single callback asking for the next page; IRefreshHelper takes one.
 */
package com.garbetix.vision.loadmore;

public interface ILoadMoreListener {
    void onLoadMore();
}
