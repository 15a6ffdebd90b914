/*
 * A scroll view that reports every scroll offset change to one optional listener. It also runs its
 * own touch handling on events it is only asked whether to intercept.
 */
package com.valtetor.toys52.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class EasyScrollView extends ScrollView {
    private ScrollBottomListener scrollBottomListener;

    public EasyScrollView(Context context) {
        super(context);
    }

    public EasyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Feeds every passing event to its own onTouchEvent first, so the view tracks the gesture
        // even while a child is receiving it. The intercept decision is then left to ScrollView.
        onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollBottomListener != null) {
            scrollBottomListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    public void setScrollBottomListener(ScrollBottomListener scrollBottomListener) {
        // Replaces any earlier listener; passing null stops the callbacks.
        this.scrollBottomListener = scrollBottomListener;
    }

    public interface ScrollBottomListener {
//        回调
        void onScrolled(EasyScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
