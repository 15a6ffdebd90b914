/*
 * Holds one photo cell in a multi-select picker and keeps the adapter's shared list of selected
 * items in step with taps. A tap on the cell toggles the photo in that list and renumbers the
 * remaining picks. It then hands the whole list to the callback. Selection order is stored as a
 * 1-based number on each selected entry and shown in the cell's badge, and the feedback flag picks
 * which of two selection limits applies.
 */
package com.valtetor.toys52.ui.photo.view.holder;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valtetor.toys52.R;
import com.valtetor.toys52.bean.local.AlbumItemData;
import com.valtetor.toys52.bean.local.AlbumSelectData;
import com.valtetor.toys52.common.utils.Constants;
import com.valtetor.toys52.common.utils.TLog;
import com.valtetor.toys52.ui.photo.view.adapter.SelectPhotoAdapter;
import com.valtetor.toys52.ui.widgets.WH3ImageView;

//选择图片列表图片
public class SelectPhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    // 编号
    public TextView numberText;
//    标签提示
    private final String tag = getClass().getSimpleName();
//    选中遮罩
    public WH3ImageView shadowView;
    public SelectPhotoAdapter adapter;
//    图片
    public WH3ImageView photoView;
//    是否反馈上传
    private boolean feedback = false;
    //调回接口
    private SelectPhotoAdapter.ItemClick itemClick;

//    选择图片列表图片
    public SelectPhotoHolder(View itemView,
                             SelectPhotoAdapter adapter,
                             SelectPhotoAdapter.ItemClick itemClick) {
        super(itemView);
        this.adapter = adapter;
        this.itemClick = itemClick;
        // The views must be looked up here because toggleSelection and the show methods use
        // numberText and shadowView.
        initViews();
    }

    //        初始化图片
    public void initViews() {
//        点击整个条目
        itemView.setOnClickListener(this);
//        编号
        numberText = itemView.findViewById(R.id.tv_num);
//        遮罩
        shadowView = itemView.findViewById(R.id.v_shadow);
//        图片
        photoView = itemView.findViewById(R.id.iv_photo);

    }

    /**
     * 实现点击事件
     */
    @Override
    public void onClick(View v) {
        // The toggle runs before the callback, so the listener receives the list already updated,
        // or unchanged if a limit refused the tap.
        toggleSelection(numberText, shadowView, getAdapterPosition());
        if (itemClick != null) {
            itemClick.onItemsSelected(adapter.getSelectedDatas());
        }
    }
/**
 * 图片点击事件
 * @param tvIndex - number
 * @param ivShadow -lighting
 * @param position -position
 */
    public void toggleSelection(TextView tvIndex, WH3ImageView ivShadow, int position) {

        AlbumItemData itemData = adapter.getImageList().get(position);
        TLog.e("AlbumItemDataClick", "AlbumItemData click :position :" + position);
        // Membership is tested with contains on the selected list, which compares this
        // AlbumItemData against the stored AlbumSelectData entries through their equals methods.
        if (adapter.getSelectedDatas().contains(itemData)) {
            TLog.e("AlbumItemDataClick", "AlbumItemData true :position :" + position);
            int removeItemIndex = adapter.getSelectedDatas().indexOf(itemData);
            // Every pick after the removed one moves up by one. With picks numbered 1, 2, 3 and
            // the second removed, the loop skips index 1 and turns 3 into 2, and the removal then
            // leaves 1, 2.
            for (int i = removeItemIndex; i < adapter.getSelectedDatas().size(); i++) {
                if (i != removeItemIndex) {
                    adapter.getSelectedDatas().get(i).setPoisition(
                            adapter.getSelectedDatas().get(i).getPoisition() - 1);
                }

            }
            adapter.getSelectedDatas().remove(removeItemIndex);
            // Rebinds every row so the shifted numbers show up in the other cells, not just this
            // one.
            adapter.notifyDataSetChanged();
        } else {
            TLog.e("AlbumItemDataClick", "AlbumItemData false");
    //        反馈上传最大值
            if (!feedback && ((adapter.getSelectedDatas().size() + 1) > Constants.INSTANCE.getIMAGE_SIZE())) {
                Toast.makeText(adapter.getContext(), Constants.INSTANCE.getIMAGE_SIZE_DESC(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (feedback && ((adapter.getSelectedDatas().size() + 1) > Constants.INSTANCE.getIMAGE_FEEDBACK_SIZE())) {
                Toast.makeText(adapter.getContext(), Constants.INSTANCE.getIMAGE_FEDBACK_SIZE_DESC(), Toast.LENGTH_SHORT).show();
                return;
            }
            // The new entry keeps this cell's badge and shadow views and takes the next number,
            // size + 1, which matches its index + 1 in the list.
            AlbumSelectData selectItemData = new AlbumSelectData(tvIndex, shadowView, itemData.getImagePath(), itemData.getImageId(), adapter.getSelectedDatas().size() + 1);
            adapter.getSelectedDatas().add(selectItemData);
            showSelected(selectItemData);
        }
    }

    public void showSelected(AlbumSelectData itemData) {
        TextView textViewSelected = numberText;
        WH3ImageView wh3ImageView = shadowView;
        TLog.e("AlbumItemDataClick", "将要设置为select textViewSelected : position - " + itemData.toString());

        // Shows the badge with the stored number and makes the shadow overlay visible.
        textViewSelected.setBackgroundResource(R.drawable.yellow_white_stroke_circle);
        textViewSelected.setText(itemData.getPoisition() + "");
        wh3ImageView.setVisibility(View.VISIBLE);
    }

    public void showNormal(AlbumSelectData itemData) {
        TLog.e("AlbumItemDataClick", "设置为 normal ： ");
        TextView textViewSelected = numberText;
        WH3ImageView wh3ImageView = shadowView;
        // Clears the badge and hides the overlay; the passed item is not read.
        textViewSelected.setBackgroundResource(R.drawable.shadow_white_stroke_circle);
        textViewSelected.setText("");
        wh3ImageView.setVisibility(View.GONE);
    }

    public boolean getFeedback() {
        return feedback;
    }

    //    上传类型
    public void setFeedback(boolean feedback) {
        // Only affects later taps, since the limit is chosen inside toggleSelection.
        this.feedback = feedback;
    }
}
