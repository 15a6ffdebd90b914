/*
 * Builds its own row in code and reports to one listener set by setListener: field focus, send
 * taps, and taps on the like icon or count. Like state lives in the liked field and the count
 * text, which changeLikeStatus updates together. A like tap reads the number back from that text.
 * Until setListener is called, every event is ignored.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

/** The video detail's bottom bar: a comment field with send, and a like icon with its count. */
public class CommentBarForVideoDetail extends LinearLayout {
    public interface Listener {
        void onCommentInput();

        void onCommentChanged(String videoId, String parentId, String text);

        void onFavoredChanged(boolean isFavored, int favorCount);

        void onLikedChanged(boolean isLiked, int likeCount);
    }

    final EditText editText;
    final ImageView likeIcon;
    final TextView likeCount;
    private Listener listener;
    private String videoId;
    private boolean liked;

    public CommentBarForVideoDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setHint("说点什么");
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        likeIcon = new ImageView(context);
        likeCount = new TextView(context);
        int pad = AppUtils.dip2px(context, 8);
        for (View v : new View[]{send, likeIcon, likeCount}) {
            v.setPadding(pad, pad, pad, pad);
            addView(v);
        }
        // Sets liked, the icon and the count text at construction, so the first like tap has a
        // number to parse.
        changeLikeStatus(false, "0");
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires each time the field gains focus, not on each keystroke.
                if (hasFocus && listener != null) {
                    listener.onCommentInput();
                }
            }
        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                if (listener == null) {
                    return;
                }
                // The text goes out as typed, even when empty, with a null parentId. The field
                // stays filled until clear is called.
                listener.onCommentChanged(videoId, null, text);
            }
        });
        OnClickListener likeClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // Non-digits are stripped and "0" is prefixed so formatted or empty text still
                // parses: "1,204" gives 1204, and "" gives 0.
                int count = Integer.parseInt("0" + likeCount.getText().toString().replaceAll("\\D", ""));
                // Unliking never takes the count below 0.
                count = liked ? Math.max(0, count - 1) : count + 1;
                // Passes the state the tap asks for, !liked, before it is applied.
                listener.onLikedChanged(!liked, count);
                // Signed out, only the like callback runs: it sends the user to sign in.
                if (UserPreference.hasUserWithLogin(getContext())) {
                    changeLikeStatus(!liked, String.valueOf(count));
                    // Runs after changeLikeStatus, so liked already holds the new state and
                    // matches the like callback's first argument.
                    listener.onFavoredChanged(liked, count);
                }
            }
        };
        likeIcon.setOnClickListener(likeClick);
        likeCount.setOnClickListener(likeClick);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The video whose comments this bar sends. */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void changeLikeStatus(boolean liked, String count) {
        this.liked = liked;
        // count is shown exactly as given; a later like tap parses it back with the digit-only
        // rule above.
        likeIcon.setImageResource(liked ? R.drawable.video_detail_zan_on : R.drawable.video_detail_zan_off);
        likeCount.setText(count);
    }

    /** Marks the video as collected or not (the bar turns selected). */
    public void setFavor(boolean favor) {
        setSelected(favor);
    }

    /** Empties the field after a comment was sent. */
    public void clear() {
        editText.setText("");
    }
}
