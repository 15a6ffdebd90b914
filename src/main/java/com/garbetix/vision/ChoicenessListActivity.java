/*
 * Lists the choice videos from their own endpoint and opens each one in the detail screen with the
 * ChoicenessVideoList type.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.model.Video;
import com.garbetix.vision.util.APPConstant;

/** The editors' choice ("精选") videos; each opens as a choice video. */
public class ChoicenessListActivity extends VideoListAct {
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, ChoicenessListActivity.class).putExtra("name", "精选"));
    }

    @Override
    String listUrl() {
        return APPConstant.travelJxVideosUrl;
    }

    @Override
    void openVideo(Video video) {
        SpecialSelectDetailAct.callMe(this, video, SpecialSelectDetailAct.Type.ChoicenessVideoList);
    }
}
