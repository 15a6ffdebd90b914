package com.garbetix.vision;

import android.content.Context;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.garbetix.vision.frag.DiscoverFragment;
import com.umeng.analytics.MobclickAgent;

/** The part's home screen: it hosts the discover page. */
public class MainActivity extends BaseActivity {
    /** Counts an analytics event with its name and id (e.g. a video's title and id). */
    public static void mobClick(Context context, String eventId, String name, String id) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("name", name);
        map.put("id", id);
        MobclickAgent.onEvent(context, eventId, map);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vision_act_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, new DiscoverFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
