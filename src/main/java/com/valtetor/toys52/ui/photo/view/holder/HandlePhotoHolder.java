/*
 * Binds one album image row: the constructor stores the click callback and wires the image view.
 * Each tap on that image is then forwarded to the callback with the row's current adapter position
 * and a flag.
 */
package com.valtetor.toys52.ui.photo.view.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.ui.photo.view.adapter.HandlePhotoAdapter;

/**
 * 图片列表item
 *
 */
public class HandlePhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    // 图片展示
    public ImageView albumImage;
    // 点击回调接口
    public HandlePhotoAdapter.ItemClick itemClick;

    /**
     * 构造
     *
     * @param itemView  图片展示底层
     * @param itemClick 图片点击接口
     */
    public HandlePhotoHolder(View itemView, HandlePhotoAdapter.ItemClick itemClick) {
        super(itemView);
        this.itemClick = itemClick;
        initViews();
    }

    /**
     * 初始化views
     */
    public void initViews() {
        albumImage = itemView.findViewById(R.id.iv_album_desc);
        albumImage.setOnClickListener(this);
    }

    /**
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        // 调用接口
        if (itemClick != null) {
            // The flag is true only when the position equals the adapter's album count, so with a
            // count of 3 a tap at position 3 reports true. getAdapterPosition is read at click
            // time, so it reflects later list changes.
            itemClick.onItemClick(v, getAdapterPosition(), getAdapterPosition() == HandlePhotoAdapter.Companion.getAlbumCount());
        }
    }
}
