// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// the view shown above the content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();

    /** state: one of SmartRefreshLayout.STATE_*. */
    void onStateChanged(int state);
}
