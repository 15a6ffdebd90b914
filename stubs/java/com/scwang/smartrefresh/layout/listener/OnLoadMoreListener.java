// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// told when a pull-up at the end of the content starts a load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
