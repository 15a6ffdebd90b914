package com.garbetix.vision;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
/**
 * App-wide settings and services of this part: the WeChat app id and secret (set from the build
 * or a start script through the system properties "vision.wxAppId" and "vision.wxSecret") and the
 * shared Volley queue.
 */
public class MyApplication {
    private static RequestQueue requestQueue;

    public static String getWxAppId() {
        return System.getProperty("vision.wxAppId", "");
    }

    public static String getWxSecret() {
        return System.getProperty("vision.wxSecret", "");
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
