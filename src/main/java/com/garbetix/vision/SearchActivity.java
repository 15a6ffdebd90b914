/*
 * Adds a keyword box to the video list and loads only when it holds non-blank text; the keyword
 * goes out as a parameter on each list request. Submitting from the keyboard logs an analytics
 * event tagged with the caller's source and starts a fresh load.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicListRequest;
import com.tendcloud.tenddata.TCAgent;

/** Video search: the list shows the videos matching the typed keyword once it is submitted. */
public class SearchActivity extends VideoListAct {
    EditText searchInput;

    public static void callMe(Activity activity, String source) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("source", source).putExtra("name", "搜索"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        searchInput = findViewById(R.id.et_search);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                TCAgent.onEvent(SearchActivity.this, getIntent().getStringExtra("source") + "-搜索");
                load(true);
                // Returning true consumes the editor action.
                return true;
            }
        });
    }

    @Override
    String listUrl() {
        return APPConstant.searchVideosUrl;
    }

    @Override
    void addParams(BasicListRequest<Video> request) {
        // Trimmed the same way as the check in load().
        request.addParam("keyword", searchInput.getText().toString().trim());
    }

    @Override
    void load(boolean refresh) {
        // searchInput stays null until onCreate sets it after super.onCreate, so a load before
        // then, like a load with a blank keyword, only ends the refresh with load-more off.
        if (searchInput != null && !TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            super.load(refresh);
        } else {
            refreshHelper.onRefreshComplete(false);
        }
    }
}
