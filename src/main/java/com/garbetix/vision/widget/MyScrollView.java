package com.garbetix.vision.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that hides its comment bar once the soft keyboard closes (the view grows back). */
public class MyScrollView extends ScrollView {
    private CommentBar commentBar;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeSoftInPutState(CommentBar commentBar) {
        this.commentBar = commentBar;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (commentBar != null && oldh > 0 && h > oldh) {
            commentBar.setVisibility(GONE);
        }
    }
}
