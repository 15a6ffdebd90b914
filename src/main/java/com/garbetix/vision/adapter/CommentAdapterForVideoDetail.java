/*
 * Binds comment rows for the video detail: it inflates the shared comment item layout and hands
 * each holder its comment, position and listener. The comments list is held by reference, so the
 * caller's changes appear after a notify call.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;

import java.util.List;

/** Shows at most maxShown of the comments. */
public class CommentAdapterForVideoDetail extends RecyclerView.Adapter<CommentItemHolderForVideoDetail> {
    private final Context context;
    private final List<Comment> comments;
    private final CommentItemHolderForVideoDetail.CommentListener listener;
    private final int maxShown;

    public CommentAdapterForVideoDetail(Context context, List<Comment> comments, CommentItemHolderForVideoDetail.CommentListener listener, int maxShown) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        this.maxShown = maxShown;
    }

    @Override
    public CommentItemHolderForVideoDetail onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentItemHolderForVideoDetail(LayoutInflater.from(context).inflate(R.layout.item_vision_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentItemHolderForVideoDetail holder, int position) {
        // The three-argument bind makes a tap on the row report the view and this position.
        holder.bind(comments.get(position), position, listener);
    }

    @Override
    public int getItemCount() {
        // Caps the row count: with 8 comments and maxShown 3, only positions 0 to 2 are bound; a
        // maxShown of 0 shows nothing.
        return Math.min(comments.size(), maxShown);
    }
}
