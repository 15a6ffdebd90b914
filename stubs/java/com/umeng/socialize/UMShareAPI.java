// Stand-in for the Umeng share and sign-in SDK 6.x (com.umeng.socialize), which no registry here serves.
// No platform app or SDK service is here, so every sign-in ends in onError ("not installed"),
// as the real SDK reports when the platform's app is absent; it never completes.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    static final String NOT_INSTALLED = "2008: 没有安装应用 (the platform app is not installed)";
    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (context != null) DeviceConfig.context = context.getApplicationContext();
        if (sInstance == null) sInstance = new UMShareAPI();
        return sInstance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            listener.onError(platform, ACTION_AUTHORIZE, new Throwable(NOT_INSTALLED));
        });
    }

    /** No platform activity was started, so there is no result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
