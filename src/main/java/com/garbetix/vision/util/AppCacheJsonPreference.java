package com.garbetix.vision.util;

import android.content.Context;

/** Last good JSON answers, kept to show something when the network fails. */
public class AppCacheJsonPreference {
    public static String getJsonCache(Context context, String key, String def) {
        return Prefs.get(context).getString("cache_" + key, def);
    }

    public static void saveJsonCache(Context context, String key, String json) {
        Prefs.put(context, "cache_" + key, json);
    }
}
