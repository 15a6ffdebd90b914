/*
 * Stores a boolean flag under the caller's key in the shared preferences file.
 */
package com.garbetix.vision.util;

import android.content.Context;

public class GuidePreference {
    public static void saveGuide(Context context, String key, boolean value) {
        Prefs.get(context).edit().putBoolean(key, value).apply();
    }
}
