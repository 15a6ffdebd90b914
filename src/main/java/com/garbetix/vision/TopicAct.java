/*
 * Lists a topic's videos by filling the topic URL template with the intent's "id"; callMe stores
 * the name wrapped in # signs, so "cats" shows as the title "#cats#".
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;

import com.garbetix.vision.util.APPConstant;

/** Videos of a topic (#name#). */
public class TopicAct extends VideoListAct {
    public static void callMe(Activity activity, String id, String name, String source) {
        activity.startActivity(new Intent(activity, TopicAct.class).putExtra("id", id).putExtra("name", "#" + name + "#"));
    }

    @Override
    String listUrl() {
        return String.format(APPConstant.topicVideosUrl, getIntent().getStringExtra("id"));
    }
}
