// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// the layout's settings as the code's subclass sees them.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
