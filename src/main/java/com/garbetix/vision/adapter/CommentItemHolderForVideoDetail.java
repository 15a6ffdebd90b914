package com.garbetix.vision.adapter;

import android.view.View;

import com.garbetix.vision.model.Comment;

/** A comment row of the video detail; a tap also reports the row's view and position. */
public class CommentItemHolderForVideoDetail extends NewCommenItemHolder {
    /** Both listener shapes the detail screen has used: by position, or by comment. */
    public interface CommentListener extends NewCommenItemHolder.CommentListener {
        default void onCommentClicked(View view, int position) {
        }

        @Override
        default void onItemClick(Comment data) {
        }

        @Override
        default void onHeadClick(Comment data) {
        }

        @Override
        default void onReplyComment(Comment data) {
        }

        @Override
        default void onRepliedComment(Comment data) {
        }

        @Override
        default boolean onItemLongClick(Comment data) {
            return false;
        }
    }

    public CommentItemHolderForVideoDetail(View itemView) {
        super(itemView);
    }

    public void bind(final Comment comment, final int position, final CommentListener listener) {
        bind(comment, listener);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(comment);
                listener.onCommentClicked(v, position);
            }
        });
    }
}
