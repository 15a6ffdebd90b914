/*
 * Shows the inner adapter's rows unchanged at positions 0 to n-1 and puts the footer at n. Because
 * the footer comes after every inner row, inner positions need no offset, so the observer forwards
 * inserts, removals and changes with the same numbers.
 */
package com.garbetix.vision.loadmore;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list adapter and adds the load-more footer as its last row. Changes announced by the
 * inner adapter are passed on, so callers may notify either one.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sentinel view type for the footer; the inner adapter's view types must differ from it, or
     * its rows would be given the footer holder.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private AbsLoadMoreView footer;

    @SuppressWarnings("rawtypes")
    public LoadMoreAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Relays inner notifications, so observers of this adapter, such as the RecyclerView, see
        // them with positions mapped one to one.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * The count grows by one, so a full refresh is announced; calling this again swaps the footer
     * without changing the count.
     */
    public void addFooterView(AbsLoadMoreView footer) {
        this.footer = footer;
        notifyDataSetChanged();
    }

    public boolean isFooter(int position) {
        // With 5 inner rows, positions 0 to 4 are inner rows and 5 is the footer; with no footer
        // set, no position is a footer.
        return footer != null && position == inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (footer != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_FOOTER is returned only when a footer is set, so the shared footer holder is
        // returned here instead of a new view.
        return viewType == TYPE_FOOTER ? footer : inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer has no data to bind; its look is set through its show* methods.
        if (!isFooter(position)) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The footer belongs to this adapter and not to inner, so inner only sees its own holders.
        if (holder != footer) {
            inner.onViewAttachedToWindow(holder);
        }
    }
}
