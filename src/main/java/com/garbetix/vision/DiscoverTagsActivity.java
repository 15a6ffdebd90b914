package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

/** The tag page opened from the discover lists: the videos carrying the tag. */
public class DiscoverTagsActivity extends TagVideoAct {
    public static void callMe(Activity activity, String tagId, String name) {
        activity.startActivity(new Intent(activity, DiscoverTagsActivity.class).putExtra("id", tagId).putExtra("name", name));
    }
}
