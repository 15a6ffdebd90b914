package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

/**
 * Stand-in for the Meipai share SDK. Shares go through the Meipai app, which this build cannot
 * reach: the app is looked up by package, and with it absent a request fails at once with an
 * error callback. No reply intent ever arrives, so handleIntent handles nothing.
 */
public class MeipaiApiImpl implements IMeipaiAPI {
    static final String MEIPAI_PACKAGE = "com.meitu.meipaimv";
    private final Context context;
    private IErrorCallbackInterface callback;

    MeipaiApiImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler) {
        return false;
    }

    @Override
    public void setIErrorCallbackInterface(IErrorCallbackInterface callback) {
        this.callback = callback;
    }

    @Override
    public boolean isMeipaiAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(MEIPAI_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendRequest(Activity activity, MeipaiSendMessageRequest request) {
        if (callback != null) {
            callback.onError(-1, "Meipai is not available");
        }
        return false;
    }
}
