/*
 * Builds a load-more footer from the video_bgm_loadmore layout and widens it to the width that
 * AppUtils reports for the display. The footer keeps two flags: hasMoreData, which lets taps
 * through and is reported by hasMore, and loading, which is reported by isLoading. Each show
 * method sets the text, the progress bar and both flags together, so the shown state and the flags
 * stay in step.
 */
package com.garbetix.vision.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;

public class VideoBGMFooterFactory implements ILoadMoreViewFactory {

    /**
     * Set from the container on each create call and passed to the view for the width lookup.
     */
    private Context context;

    @Override
    public AbsLoadMoreView createLoadMoreView(ViewGroup container) {
        context = container.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.video_bgm_loadmore, container, false);
        return new LoadMoreMaterialView(itemView, context);
    }

    static class LoadMoreMaterialView extends AbsLoadMoreView {
        boolean hasMoreData = true;
        ILoadMoreClicker loadMoreClicker;
        private boolean loading = false;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while loading and after showNoMore, because both states set
                // hasMoreData to false.
                if (hasMoreData && loadMoreClicker != null) {
                    loadMoreClicker.onLoadMoreClick();
                }
            }
        };
        protected TextView textView;
        protected ProgressBar progressBar;
        private View rootView;

        public LoadMoreMaterialView(View itemView, Context context) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_load_more);
            progressBar = itemView.findViewById(R.id.progressbar);
            itemView.setOnClickListener(clickListener);
            rootView = itemView;
            // Inflating with the container but without attaching gives the root layout params, so
            // this is not null and the width can be set directly.
            android.view.ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = AppUtils.getDisplayMetricsSize(context).x;
        }

        @Override
        public void init(View itemView, ILoadMoreClicker loadMoreClicker) {
            this.loadMoreClicker = loadMoreClicker;
            // Keeps a "no more" state set before init instead of resetting it to normal.
            if (hasMoreData) {
                showNormal();
            }
        }

        @Override
        public void showNormal() {
            textView.setText(R.string.click_to_load);
            progressBar.setVisibility(View.GONE);
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showLoading() {
            textView.setText(R.string.loading);
            progressBar.setVisibility(View.VISIBLE);
            // Clearing hasMoreData while loading blocks taps and also makes hasMore false for
            // callers until the load ends.
            hasMoreData = false;
            loading = true;
        }

        @Override
        public void showFail() {
            textView.setText(R.string.loading_error);
            progressBar.setVisibility(View.GONE);
            // Setting hasMoreData back to true after a failure lets a tap retry the load.
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showNoMore() {
            textView.setText(R.string.no_more_data);
            progressBar.setVisibility(View.GONE);
            hasMoreData = false;
            loading = false;
        }

        @Override
        public void setFooterText(int resId) {
            // Changes only the text; both flags stay as they were.
            textView.setText(resId);
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasMore() {
            return hasMoreData;
        }

    }
}
