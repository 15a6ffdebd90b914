/*
 * Builds each row as a bare ImageView sized in code rather than from a layout, and loads the
 * avatar through AsyncImage.loadHead. A tap reports the holder's current adapter position to the
 * listener, and the caller maps it back to its own user list.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

/** A row of 28dp round avatars of the users who liked a video. */
public class ConcernIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface Listener {
        void onItemClicked(int position);
    }

    private final List<ConcernUser> users;
    private final Context context;
    private final Listener listener;
    final String videoId;

    public ConcernIconListAdapter(List<ConcernUser> users, Context context, Listener listener, String videoId) {
        this.users = users;
        this.context = context;
        this.listener = listener;
        this.videoId = videoId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        // The 28dp size and the 5dp right margin are converted to pixels for the screen density.
        int size = AppUtils.dip2px(context, 28);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.rightMargin = AppUtils.dip2px(context, 5);
        icon.setLayoutParams(lp);
        return new RecyclerView.ViewHolder(icon) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ConcernUser user = users.get(position);
        // The user's own image link wins. The nested user's link is used only when that is null
        // and a nested user exists, so when both are null the value passed on is null.
        String href = user.getImageHref() != null || user.getUser() == null ? user.getImageHref() : user.getUser().getImageHref();
        AsyncImage.loadHead(context, href, (ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row shifted by later inserts or
                // removals reports its current index; RecyclerView returns NO_POSITION (-1) while
                // the adapter is updating.
                listener.onItemClicked(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
