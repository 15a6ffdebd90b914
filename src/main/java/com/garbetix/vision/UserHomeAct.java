/*
 * Lists the videos a user has published, from the user URL template filled with the uid passed as
 * "id", under a fixed title.
 */
package com.garbetix.vision;

import android.content.Context;
import android.content.Intent;

import com.garbetix.vision.util.APPConstant;

/** A user's page: the videos the user has published. */
public class UserHomeAct extends VideoListAct {
    public static void callMe(Context context, String uid) {
        Intent intent = new Intent(context, UserHomeAct.class).putExtra("id", uid).putExtra("name", "TA的视频");
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    String listUrl() {
        return String.format(APPConstant.userVideosUrl, getIntent().getStringExtra("id"));
    }
}
