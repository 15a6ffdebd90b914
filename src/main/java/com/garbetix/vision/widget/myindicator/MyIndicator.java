/*
 * Shows a horizontally scrolling row of TextView titles, one per page of a ViewPager's adapter,
 * and keeps the highlighted title in step with the pager. setViewPager rebuilds the row and
 * attaches one internal page-change listener. That listener highlights the newly selected title
 * through select, then forwards all three callbacks to the optional outside listener. Tapping a
 * title moves the pager to that page, which leads back to the same highlight path. Titles are read
 * once per setViewPager call, so later adapter changes show only after it is called again.
 */
package com.garbetix.vision.widget.myindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garbetix.vision.util.AppUtils;

/** A scrolling strip of page titles for a ViewPager; the current page's title is highlighted. */
public class MyIndicator extends HorizontalScrollView {
    /**
     * Callbacks get the pager's arguments unchanged, forwarded by pageListener below.
     */
    public interface MyOnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private final LinearLayout tabs;
    private ViewPager pager;
    private MyOnPageChangeListener listener;
    /**
     * Kept as a single field instance so setViewPager can remove exactly this listener from a
     * previously bound pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Highlight moves before the outside listener is told, so it already sees the new
            // title selected.
            select(position);
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }
    };

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The one child a HorizontalScrollView allows; a new LinearLayout lays the titles out side
        // by side, so the row scrolls when they are wider than the view.
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    /** Builds one title per page of the pager's current adapter. */
    public void setViewPager(final ViewPager pager) {
        // Detaches from the old pager so its page changes no longer move this row's highlight.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int pad = AppUtils.dip2px(getContext(), 12);
        // A pager without an adapter leaves the row empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copied for the click listener, so the third title, for example, calls
            // setCurrentItem(2).
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        // The current page gets no onPageSelected call, so it is highlighted here directly.
        select(pager.getCurrentItem());
    }

    public void setMyOnPageChangeListener(MyOnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects and colours only the title at position and turns the rest dark grey; a position
     * outside the row leaves every title grey. Each child is cast to TextView, so only the titles
     * added by setViewPager may live in tabs.
     */
    void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? Color.rgb(0xE6, 0x4A, 0x19) : Color.DKGRAY);
        }
    }
}
