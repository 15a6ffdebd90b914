/*
 * Builds a load-more footer from the video_location_loadmore layout and tracks its state with the
 * hasMoreData and loading flags, which each show method sets. It keeps the layout's own width, and
 * it hides the progress bar as INVISIBLE, so the bar's space stays reserved and the text does not
 * shift.
 */
package com.garbetix.vision.loadmore;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbetix.vision.R;

public class VideoLocationFooterFactory implements ILoadMoreViewFactory {

    @Override
    public AbsLoadMoreView createLoadMoreView(ViewGroup container) {
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.video_location_loadmore, container, false);
        return new LoadMoreMaterialView(itemView);
    }

    static class LoadMoreMaterialView extends AbsLoadMoreView {
        boolean hasMoreData = true;
        ILoadMoreClicker loadMoreClicker;
        private boolean loading = false;
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while loading or after showNoMore, since both leave hasMoreData
                // false.
                if (hasMoreData && loadMoreClicker != null) {
                    loadMoreClicker.onLoadMoreClick();
                }
            }
        };
        protected TextView textView;
        protected ProgressBar progressBar;

        public LoadMoreMaterialView(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_load_more);
            progressBar = itemView.findViewById(R.id.progressbar);
            itemView.setOnClickListener(clickListener);
        }

        @Override
        public void init(View itemView, ILoadMoreClicker loadMoreClicker) {
            this.loadMoreClicker = loadMoreClicker;
            // A footer already marked as having no more data keeps that state through init.
            if (hasMoreData) {
                showNormal();
            }
        }

        @Override
        public void showNormal() {
            textView.setText(R.string.click_to_load);
            // INVISIBLE rather than GONE keeps the bar's space, so the text does not move between
            // states.
            progressBar.setVisibility(View.INVISIBLE);
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showLoading() {
            textView.setText(R.string.loading);
            progressBar.setVisibility(View.VISIBLE);
            // While loading, hasMore reports false, which blocks taps and further load requests
            // until the load ends.
            hasMoreData = false;
            loading = true;
        }

        @Override
        public void showFail() {
            textView.setText(R.string.loading_error);
            progressBar.setVisibility(View.INVISIBLE);
            // Setting hasMoreData to true after a failure lets a tap on the footer retry.
            hasMoreData = true;
            loading = false;
        }

        @Override
        public void showNoMore() {
            textView.setText(R.string.no_more_data);
            progressBar.setVisibility(View.INVISIBLE);
            hasMoreData = false;
            loading = false;
        }

        @Override
        public void setFooterText(int resId) {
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
