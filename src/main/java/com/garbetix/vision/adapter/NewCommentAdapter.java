/*
 * Binds every comment in the list into the shared comment item layout through NewCommenItemHolder.
 * The listener is set after construction, and until setCommentListener is called each bind gets
 * null, so rows show data but react to no taps.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;

import java.util.List;

public class NewCommentAdapter extends RecyclerView.Adapter<NewCommenItemHolder> {
    private final Context context;
    private final List<Comment> comments;
    /**
     * A listener set later applies only to rows bound after that; rows already on screen keep
     * their old wiring until they are bound again.
     */
    private NewCommenItemHolder.CommentListener listener;

    public NewCommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setCommentListener(NewCommenItemHolder.CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public NewCommenItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewCommenItemHolder(LayoutInflater.from(context).inflate(R.layout.item_vision_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(NewCommenItemHolder holder, int position) {
        holder.bind(comments.get(position), listener);
    }

    @Override
    public int getItemCount() {
        // No cap here, unlike CommentAdapterForVideoDetail; every comment in the shared list gets
        // a row.
        return comments.size();
    }
}
