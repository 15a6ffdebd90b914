package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetix.vision.util.AppUtils;

/** A comment input row: the text field and a send button. */
public class CommentBar extends LinearLayout {
    public interface Listener {
        void onLike();

        void onShare();

        void onSend(String label, String text);
    }

    final EditText editText;
    private Listener listener;
    private String label;

    public CommentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView send = new TextView(context);
        send.setText("发送");
        int pad = AppUtils.dip2px(context, 10);
        send.setPadding(pad, pad, pad, pad);
        addView(send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSend(label, editText.getText().toString());
                }
            }
        });
    }

    /** label is the "@name" prefix of a reply, null for a plain comment. */
    public void setListener(Listener listener, String label) {
        this.listener = listener;
        this.label = label;
    }

    /** Shows the bar and puts the cursor in the field with the keyboard up. */
    public void openComment() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        ((android.view.inputmethod.InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }
}
