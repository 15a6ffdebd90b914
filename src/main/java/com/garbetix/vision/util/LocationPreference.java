/*
 * Serializes a Location to a JSON string with fastjson and stores it under the "location" key.
 */
package com.garbetix.vision.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.model.Location;

public class LocationPreference {
    public static void saveLocation(Context context, Location location) {
        Prefs.put(context, "location", JSON.toJSONString(location));
    }
}
