package com.garbetix.vision.adapter;

import android.view.View;

import com.garbetix.vision.model.Comment;

/** A comment row of the video detail; a tap anywhere on it, its text included, reports the row's view and position. */
public class CommentItemHolderForVideoDetail extends NewCommenItemHolder {
    public interface CommentListener {
        default void onCommentClicked(View view, int position) {
        }
    }

    public CommentItemHolderForVideoDetail(View itemView) {
        super(itemView);
    }

    public void bind(final Comment comment, final int position, final CommentListener listener) {
        bind(comment, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCommentClicked(v, position);
            }
        });
    }
}
