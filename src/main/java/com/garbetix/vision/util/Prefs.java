/*
 * Always goes through the application context, so every caller gets the same private "vision"
 * file. put writes with apply, which returns before the write reaches disk.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The one SharedPreferences file behind the *Preference helpers. */
class Prefs {
    static SharedPreferences get(Context context) {
        return context.getApplicationContext().getSharedPreferences("vision", Context.MODE_PRIVATE);
    }

    static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
