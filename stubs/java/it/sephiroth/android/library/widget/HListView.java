// Stand-in for HListView 1.2 (it.sephiroth.android.library.widget), which no registry here serves:
// a horizontal list: one row of the adapter's item views, rebuilt when its data changes; a tap
// checks the item (one at a time) and is reported.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private int mCheckedPosition = -1;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        fill();
    }

    private void fill() {
        mRow.removeAllViews();
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, mRow);
            final int position = i;
            child.setOnClickListener(v -> {
                setItemChecked(position, true);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(this, v, position, mAdapter.getItemId(position));
                }
            });
            mRow.addView(child);
        }
        showChecked();
    }

    /** Checks the item at position (unchecking the one checked before), or unchecks it. */
    public void setItemChecked(int position, boolean value) {
        if (value) mCheckedPosition = position;
        else if (mCheckedPosition == position) mCheckedPosition = -1;
        showChecked();
    }

    private void showChecked() {
        for (int i = 0; i < mRow.getChildCount(); i++) {
            View child = mRow.getChildAt(i);
            child.setActivated(i == mCheckedPosition);
            if (child instanceof Checkable) ((Checkable) child).setChecked(i == mCheckedPosition);
        }
    }

    /** Scrolls the item at position into view. */
    public void setSelection(int position) {
        post(() -> {
            if (position >= 0 && position < mRow.getChildCount()) smoothScrollTo(mRow.getChildAt(position).getLeft(), 0);
        });
    }
}
