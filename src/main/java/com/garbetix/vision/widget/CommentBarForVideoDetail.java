package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

/**
 * The video detail's bottom bar: a comment field with send, a like icon with its count, and a
 * share button. A reply started with onReply("@name") keeps that prefix out of the sent text.
 */
public class CommentBarForVideoDetail extends LinearLayout {
    /** Both listener shapes in use: the detail's change callbacks, or send/like/share. */
    public interface Listener {
        default void onCommentInput() {
        }

        default void onCommentChanged(String videoId, String parentId, String text) {
        }

        default void onFavoredChanged(boolean isFavored, int favorCount) {
        }

        default void onLikedChanged(boolean isLiked, int likeCount) {
        }

        default void onSend(String label, String text) {
        }

        default void onLike() {
        }

        default void onShare() {
        }
    }

    final EditText editText;
    final ImageView likeIcon;
    final TextView likeCount;
    final TextView shareView;
    private Listener listener;
    private String videoId;
    private String replyLabel;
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
        shareView = new TextView(context);
        shareView.setText("分享");
        int pad = AppUtils.dip2px(context, 8);
        for (View v : new View[]{send, likeIcon, likeCount, shareView}) {
            v.setPadding(pad, pad, pad, pad);
            addView(v);
        }
        changeLikeStatus(false, "0");
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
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
                listener.onSend(replyLabel, text);
                if (replyLabel != null && text.startsWith(replyLabel)) {
                    text = text.substring(replyLabel.length());
                }
                listener.onCommentChanged(videoId, null, text);
            }
        });
        OnClickListener likeClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                int count = Integer.parseInt("0" + likeCount.getText().toString().replaceAll("\\D", ""));
                count = liked ? Math.max(0, count - 1) : count + 1;
                listener.onLike();
                listener.onLikedChanged(!liked, count);
                // Signed out, only the like callback runs: it sends the user to sign in.
                if (UserPreference.hasUserWithLogin(getContext())) {
                    changeLikeStatus(!liked, String.valueOf(count));
                    listener.onFavoredChanged(liked, count);
                }
            }
        };
        likeIcon.setOnClickListener(likeClick);
        likeCount.setOnClickListener(likeClick);
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });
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
        likeIcon.setImageResource(liked ? R.drawable.video_detail_zan_on : R.drawable.video_detail_zan_off);
        likeCount.setText(count);
    }

    /** Marks the video as collected or not (the share button turns selected). */
    public void setFavor(boolean favor) {
        shareView.setSelected(favor);
    }

    /** Empties the field after a comment was sent and ends any reply. */
    public void clear() {
        clearEdit();
        replyLabel = null;
    }

    public void clearEdit() {
        editText.setText("");
    }

    /** Starts a reply: the field is prefilled with label, e.g. "@name". */
    public void onReply(String label) {
        replyLabel = label;
        editText.setText(label);
        editText.setSelection(label.length());
    }

    public void openComment() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    public void closeComment() {
        editText.clearFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
