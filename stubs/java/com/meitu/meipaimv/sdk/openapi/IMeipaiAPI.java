package com.meitu.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;

/** Stand-in for the Meipai share SDK's API. */
public interface IMeipaiAPI {
    boolean handleIntent(Intent intent, IMeipaiAPIEventHandler handler);

    void setIErrorCallbackInterface(IErrorCallbackInterface callback);

    boolean isMeipaiAppInstalled();

    boolean sendRequest(Activity activity, MeipaiSendMessageRequest request);
}
