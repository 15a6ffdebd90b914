/*
 * Opens a VideoListAct whose list URL is the tag-videos URL template filled with the intent's
 * "id"; callMe puts that id and the title "name" into the intent.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.util.APPConstant;

/** Videos carrying one tag. */
public class TagVideoAct extends VideoListAct {
    public static void callMe(Activity activity, String id, String name) {
        activity.startActivity(new Intent(activity, TagVideoAct.class).putExtra("id", id).putExtra("name", name));
    }

    @Override
    String listUrl() {
        return String.format(APPConstant.tagVideosUrl, getIntent().getStringExtra("id"));
    }
}
