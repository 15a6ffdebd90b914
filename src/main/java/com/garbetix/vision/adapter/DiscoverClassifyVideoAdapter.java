/*
 * Lays out category sections in a RecyclerView, with the header (when set) at position 0 and every
 * bean moved one position down. Each section fills a plain LinearLayout by calling a
 * DiscoverClassifyVideoItemAdapter's create and bind methods directly, one card per video, so the
 * cards are not recycled. Card clicks are forwarded to this adapter's listener, with the section's
 * type name in place of the card's tag name.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.model.VideosClassifyBean;

import java.util.ArrayList;

/** Categories after an optional header: each shows its name, a "more" link and its videos. */
public class DiscoverClassifyVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onMoreClick(VideosClassifyBean videosBean);

        void onItemClick(Video video, String pageName);

        void onTagsClick(Video video);
    }

    private final Context context;
    private final ArrayList<VideosClassifyBean> beans;
    private final Listener listener;
    /**
     * Null means no header; headCount turns this into an offset of 0 or 1.
     */
    private View headView;

    public DiscoverClassifyVideoAdapter(Context context, ArrayList<VideosClassifyBean> beans, Listener listener) {
        this.context = context;
        this.beans = beans;
        this.listener = listener;
    }

    public void addHeadView(View headView) {
        this.headView = headView;
        // The full notify is needed because adding a header moves every section down one position.
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<VideosClassifyBean> more) {
        // Appends to the caller's own list, since beans is held by reference.
        beans.addAll(more);
        notifyDataSetChanged();
    }

    private int headCount() {
        return headView != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the header, and 0 marks a section.
        return position < headCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return beans.size() + headCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == 1 ? headView : LayoutInflater.from(context).inflate(R.layout.item_vision_classify_section, parent, false);
        // Only the single header instance can already have a parent, from an older holder; a view
        // can have only one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headCount()) {
            return;
        }
        // For example, with a header, position 3 binds beans[2].
        final VideosClassifyBean bean = beans.get(position - headCount());
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getTypeName());
        holder.itemView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMoreClick(bean);
            }
        });
        LinearLayout list = (LinearLayout) holder.itemView.findViewById(R.id.ll_videos);
        // Holders are reused, so cards left from the section bound here before must be removed
        // before new ones are added.
        list.removeAllViews();
        DiscoverClassifyVideoItemAdapter items = new DiscoverClassifyVideoItemAdapter(context, bean.getVideos(), new DiscoverClassifyVideoItemAdapter.Listener() {
            @Override
            public void onItemClick(Video video, String name) {
                // The card passes its tag name, and this replaces it with the section's type name.
                listener.onItemClick(video, bean.getTypeName());
            }

            @Override
            public void onTagsClick(Video video) {
                listener.onTagsClick(video);
            }
        });
        // Every card is inflated and bound again on each bind. View type 0 selects the card
        // layout, and i maps straight to the video because this inner adapter has no header.
        for (int i = 0; i < bean.getVideos().size(); i++) {
            RecyclerView.ViewHolder item = items.onCreateViewHolder(list, 0);
            items.onBindViewHolder(item, i);
            list.addView(item.itemView);
        }
    }
}
