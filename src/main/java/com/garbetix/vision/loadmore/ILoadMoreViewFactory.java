/*
 * Makes the load-more footer holder for a given parent view group.
 */
package com.garbetix.vision.loadmore;

import android.view.ViewGroup;

public interface ILoadMoreViewFactory {
    AbsLoadMoreView createLoadMoreView(ViewGroup container);
}
