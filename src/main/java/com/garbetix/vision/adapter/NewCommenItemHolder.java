/*
 * Holds the views of one comment row, looked up once in the constructor, and fills them from a
 * Comment on each bind. How clicks are wired depends on the listener. With a listener, the row
 * tap, long press, avatar tap and text tap each call a matching listener method; with null, bind
 * only shows the data. CommentItemHolderForVideoDetail binds with null and then sets its own row
 * click.
 */
package com.garbetix.vision.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.util.AsyncImage;

/** One comment row: avatar, name, text and like count. */
public class NewCommenItemHolder extends RecyclerView.ViewHolder {
    public interface CommentListener {
        void onItemClick(Comment data);

        void onHeadClick(Comment data);

        void onReplyComment(Comment data);

        void onRepliedComment(Comment data);

        boolean onItemLongClick(Comment data);
    }

    final ImageView headView;
    final TextView nameView;
    final TextView textView;
    final ImageView likeView;
    final TextView likeCountView;

    public NewCommenItemHolder(View itemView) {
        super(itemView);
        headView = itemView.findViewById(R.id.iv_comment_head);
        nameView = itemView.findViewById(R.id.tv_comment_name);
        textView = itemView.findViewById(R.id.tv_comment_text);
        likeView = itemView.findViewById(R.id.iv_comment_like);
        likeCountView = itemView.findViewById(R.id.tv_comment_like_count);
    }

    /** Shows the comment; taps on the row, the avatar and the text (a reply) go to listener. */
    public void bind(final Comment comment, final CommentListener listener) {
        // A comment without a user shows a blank name and passes a null image link for the avatar.
        nameView.setText(comment.getUser() != null ? comment.getUser().getName() : "");
        textView.setText(comment.getText());
        likeView.setImageResource(comment.isFavored() ? R.drawable.zan_red : R.drawable.zan_grey);
        likeCountView.setText(String.valueOf(comment.getFavorCount()));
        AsyncImage.loadHead(itemView.getContext(), comment.getUser() != null ? comment.getUser().getImageHref() : null, headView);
        // Returning here leaves whatever click listeners the views already have in place, so a
        // caller that binds with null can attach its own afterwards.
        if (listener == null) {
            return;
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(comment);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's result decides whether the long press is consumed, and true also
                // stops the normal click from firing.
                return listener.onItemLongClick(comment);
            }
        });
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeadClick(comment);
            }
        });
        // The text view takes its own touches, so a tap on the text calls onRepliedComment instead
        // of the row's onItemClick.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRepliedComment(comment);
            }
        });
    }
}
