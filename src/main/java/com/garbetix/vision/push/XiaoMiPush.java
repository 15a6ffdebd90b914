package com.garbetix.vision.push;

import android.content.Context;

import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;

/**
 * The app's push registration. Called after sign-in; it records whether push is on and which user
 * it is bound to. No push service ships with this build, so nothing is registered remotely.
 */
public class XiaoMiPush {
    private static XiaoMiPush instance;
    private final Context context;
    private boolean enabled;
    private String alias;

    private XiaoMiPush(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized XiaoMiPush getInstance(Context context) {
        if (instance == null) {
            instance = new XiaoMiPush(context);
        }
        return instance;
    }

    /** enable turns push on or off; bindUser ties it to the signed-in user's id. */
    public void init(boolean enable, boolean bindUser) {
        enabled = enable;
        alias = bindUser ? UserPreference.getId(context) : null;
        LogUtil.d("XiaoMiPush", "push " + (enabled ? "on" : "off") + ", alias " + alias);
    }
}
