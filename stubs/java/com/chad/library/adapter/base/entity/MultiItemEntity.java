// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (androidx), which no registry here serves:
// an item of a BaseMultiItemQuickAdapter tells its view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
