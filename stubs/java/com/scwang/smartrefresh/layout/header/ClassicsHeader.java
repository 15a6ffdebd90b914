// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// the classic pull-down header.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics<ClassicsHeader> implements RefreshHeader {
    public ClassicsHeader(Context context) {
        super(context, "下拉可以刷新", "下拉可以刷新", "释放立即刷新", "正在刷新...");
    }
}
