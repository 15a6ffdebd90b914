/*
 * An edit text that inserts plain text, or emoji codes rendered as small icons, at the cursor,
 * both capped by a shared maximum character count. Each insertion rebuilds the whole content, with
 * a span for each emoji, and moves the cursor past the inserted part. Its touch handling can ask
 * the parent to stop intercepting touches until the finger lifts.
 */
package com.valtetor.toys52.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valtetor.toys52.common.utils.ScreenUtils;
import com.valtetor.toys52.common.utils.SmileUtils;

/**
 * 支持表情的输入框
 */
public class EditTextEmoji extends EditText {
    //    最大值
    private int maxLength = 2000;
    //    表情图标尺寸
    private int emojiSize;
    //请求
    private boolean isRequest = false;

    //    构造
    public EditTextEmoji(Context context) {
        super(context);
    }

    public EditTextEmoji(Context context, AttributeSet attrs) {
        super(context, attrs);
        //        编辑器预览模式下跳过
        if (isInEditMode()) {
            return;
        }
//        最大
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
//        尺寸
        emojiSize = ScreenUtils.dip2px(context, 20f);
    }

    //增加emoji标签到输入框
    public void insertEmoji(String emoji) {
        // The insert is dropped whole rather than cut: with 1999 characters and a limit of 2000, a
        // 2-character code is refused.
        if (getText().toString().length() + emoji.length() > maxLength) {
            return;
        }

        int iconId = SmileUtils.getRedId(emoji);
        Drawable d = getResources().getDrawable(iconId);
        if (d == null)
            return;
        d.setBounds(0, 0, emojiSize, emojiSize);

        ImageSpan span = new ImageSpan(d);

        SpannableString sp = new SpannableString(emoji);
        // The span covers the whole code, so it shows as one icon while the text still holds the
        // code characters.
        sp.setSpan(span, 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // getSelectionStart returns -1 when there is no cursor, so the insert falls back to the
        // start of the text.
        int selectionStart = Math.max(getSelectionStart(), 0);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        ssb.insert(selectionStart, sp);
        // setText replaces the full content, so the cursor is set afterwards to just after the
        // insertion.
        setText(ssb);
        setSelection(selectionStart + sp.length());
    }

    //    输入框加入文本
    public void insertText(String content) {
        if (getText().toString().length() + content.length() > maxLength) {
            return;
        }
        int selectionStart = Math.max(getSelectionStart(), 0);

        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        ssb.insert(selectionStart, content);
        setText(ssb);
        setSelection(selectionStart + content.length());
    }
//是否禁止父布局拦截触摸事件

    public boolean isRequest() {
        return isRequest;
    }

    public void setIsRequest(boolean isRequest) {
        this.isRequest = isRequest;
    }

//    最大长度
    public int getEditTextMaxLength() {
        return maxLength;
    }

    public void setEditTextMaxLength(int maxLength) {
        // Affects both the insert checks and the length filter.
        this.maxLength = maxLength;
        // Replaces the whole filter array, including any filter set earlier.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Sent on each event, so a parent such as a scroll view stops or resumes intercepting
        // based on isRequest.
        getParent().requestDisallowInterceptTouchEvent(isRequest);
        // Masking with 255 gives the action code, and 1 is ACTION_UP, so interception is
        // re-enabled whenever the finger lifts.
        if ((motionEvent.getAction() & 255) == 1) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(motionEvent);
    }
}
