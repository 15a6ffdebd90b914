package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

/** A media account's page: the videos it has published. */
public class MediaCenterAct extends UserHomeAct {
    public static void callMe(Activity activity, String uid) {
        activity.startActivity(new Intent(activity, MediaCenterAct.class).putExtra("id", uid).putExtra("name", "自媒体中心"));
    }
}
