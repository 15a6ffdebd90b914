/*
 * Lists the hottest videos of one type, putting the type id from the intent into the hot-videos
 * URL template with String.format; everything else comes from VideoListAct.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.util.APPConstant;

/** All the hottest videos of one video type. */
public class DiscoverClassifyMoreAct extends VideoListAct {
    public static void callMe(Activity activity, String tagId, String name) {
        activity.startActivity(new Intent(activity, DiscoverClassifyMoreAct.class).putExtra("id", tagId).putExtra("name", name));
    }

    @Override
    String listUrl() {
        return String.format(APPConstant.hotMoreUrl, getIntent().getStringExtra("id"));
    }
}
