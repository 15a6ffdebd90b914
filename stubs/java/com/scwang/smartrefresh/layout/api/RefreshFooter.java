// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// the view shown below the content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    /** state: one of SmartRefreshLayout.STATE_*. */
    void onStateChanged(int state);
}
