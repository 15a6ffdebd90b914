/*
 * Callback the footer invokes when tapped; AbsLoadMoreView.init receives it.
 */
package com.garbetix.vision.loadmore;

public interface ILoadMoreClicker {
    void onLoadMoreClick();
}
