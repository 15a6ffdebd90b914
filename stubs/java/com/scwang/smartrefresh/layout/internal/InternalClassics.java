// Stand-in for SmartRefreshLayout 1.1, which no registry here serves:
// the classic header/footer: a spinner and a line of text that follows the state.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class InternalClassics<T extends InternalClassics> extends LinearLayout {
    protected final ProgressBar mProgressView;
    protected final TextView mTitleText;
    private final String[] mTexts;

    /** texts: what to show for STATE_NONE, STATE_PULL, STATE_RELEASE and STATE_LOADING. */
    protected InternalClassics(Context context, String... texts) {
        super(context);
        mTexts = texts;
        setGravity(Gravity.CENTER);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        addView(mProgressView, new LayoutParams(size, size));
        mTitleText = new TextView(context);
        mTitleText.setPadding(size / 2, 0, 0, 0);
        addView(mTitleText);
        onStateChanged(SmartRefreshLayout.STATE_NONE);
    }

    public View getView() {
        return this;
    }

    public void onStateChanged(int state) {
        mTitleText.setText(mTexts[state]);
        mProgressView.setVisibility(state == SmartRefreshLayout.STATE_LOADING ? VISIBLE : GONE);
    }

    /** Size of the spinner, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        LayoutParams params = (LayoutParams) mProgressView.getLayoutParams();
        params.width = params.height = (int) (dp * getResources().getDisplayMetrics().density);
        mProgressView.setLayoutParams(params);
        return (T) this;
    }
}
