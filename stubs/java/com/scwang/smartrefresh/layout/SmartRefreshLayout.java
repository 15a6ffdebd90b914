// Stand-in for SmartRefreshLayout 1.1, which no registry here serves: a layout around one content
// view; pulling the content down past the header's height refreshes, pulling it up at its end
// past the footer's height loads more, and each stays shown until it is finished.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    public static final int STATE_NONE = 0, STATE_PULL = 1, STATE_RELEASE = 2, STATE_LOADING = 3;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private final int mTouchSlop, mHeaderHeight, mFooterHeight;
    private boolean mEnableRefresh = true, mEnableLoadMore, mManualLoadMore;
    private boolean mRefreshing, mLoading, mDragging, mPullingDown;
    private int mReboundDuration = 300;
    private float mDragRate = 0.5f;
    private int mSpinner;
    private float mDownY, mLastY;
    private ValueAnimator mAnimator;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private SimpleMultiPurposeListener mMultiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = mFooterHeight = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null && getChildCount() > 0) mContent = getChildAt(0);
        if (mHeader == null) {
            mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext());
            addView(mHeader.getView());
        }
        if (mFooter == null) {
            mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new ClassicsFooter(getContext());
            addView(mFooter.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
                height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        }
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (mContent != null) {
            mContent.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (mHeader != null) mHeader.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        if (mFooter != null) mFooter.getView().measure(exactWidth, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        if (mHeader != null) mHeader.getView().layout(0, -mHeaderHeight, width, 0);
        if (mFooter != null) mFooter.getView().layout(0, height, width, height + mFooterHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = mLastY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            startDragIfPulled(ev.getY());
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDragIfPulled(ev.getY())) return true;
                int spinner = mSpinner + (int) ((ev.getY() - mLastY) * mDragRate);
                mLastY = ev.getY();
                int max = (int) (2.5f * (mPullingDown ? mHeaderHeight : mFooterHeight));
                spinner = mPullingDown ? Math.min(Math.max(spinner, 0), max) : Math.max(Math.min(spinner, 0), -max);
                moveSpinner(spinner, true);
                int state = Math.abs(spinner) >= (mPullingDown ? mHeaderHeight : mFooterHeight) ? STATE_RELEASE : STATE_PULL;
                if (mPullingDown) mHeader.onStateChanged(state); else mFooter.onStateChanged(state);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mPullingDown && mSpinner >= mHeaderHeight) startRefresh();
                    else if (!mPullingDown && -mSpinner >= mFooterHeight) startLoadMore();
                    else {
                        if (mPullingDown) mHeader.onStateChanged(STATE_NONE); else mFooter.onStateChanged(STATE_NONE);
                        animateSpinner(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private boolean startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (mContent == null || mRefreshing || mLoading || mHeader == null || mFooter == null) return false;
        if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) {
            mPullingDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && !mContent.canScrollVertically(1)) {
            mPullingDown = false;
        } else {
            return false;
        }
        mDragging = true;
        mLastY = y;
        if (mAnimator != null) mAnimator.cancel();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(spinner);
        // The library also tells this listener of footer moves and state changes. This stub
        // reports only header moves, and only while the spinner is zero or above.
        if (mMultiPurposeListener != null && spinner >= 0 && mHeader != null) {
            mMultiPurposeListener.onHeaderMoving(mHeader, dragging, spinner / (float) mHeaderHeight,
                    spinner, mHeaderHeight, (int) (2.5f * mHeaderHeight));
        }
    }

    private void animateSpinner(int to) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofInt(mSpinner, to).setDuration(mReboundDuration);
        mAnimator.addUpdateListener(animation -> moveSpinner((Integer) animation.getAnimatedValue(), false));
        mAnimator.start();
    }

    private void startRefresh() {
        mRefreshing = true;
        if (mHeader != null) mHeader.onStateChanged(STATE_LOADING);
        animateSpinner(mHeaderHeight);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        mLoading = true;
        mFooter.onStateChanged(STATE_LOADING);
        animateSpinner(-mFooterHeight);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    /** How long the content takes to slide back, in ms. */
    public RefreshLayout setReboundDuration(int duration) {
        mReboundDuration = duration;
        return this;
    }

    /** How far the content follows the finger (1 = all the way). */
    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    /** Shows the header and starts a refresh as a pull would. */
    public boolean autoRefresh() {
        // The library's autoRefresh refuses while refresh is disabled. This stub ignores
        // mEnableRefresh and starts a refresh anyway when nothing is running.
        if (mRefreshing || mLoading) return false;
        startRefresh();
        return true;
    }

    /** Ends the refresh and hides the header. */
    public RefreshLayout finishRefresh() {
        // The library's header first shows a finished state and waits its finish duration before
        // sliding back. This stub resets the header and starts the rebound at once.
        if (mRefreshing) {
            mRefreshing = false;
            if (mHeader != null) mHeader.onStateChanged(STATE_NONE);
            animateSpinner(0);
        }
        return this;
    }

    /** Ends the load-more and hides the footer. */
    public RefreshLayout finishLoadMore() {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(STATE_NONE);
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore chose already. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }
}
