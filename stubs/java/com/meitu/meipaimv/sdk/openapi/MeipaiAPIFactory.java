package com.meitu.meipaimv.sdk.openapi;

import android.content.Context;

/** Stand-in for the Meipai share SDK's factory; see MeipaiApiImpl. */
public class MeipaiAPIFactory {
    public static MeipaiApiImpl createMeipaiApi(Context context, String appKey, boolean checkSignature) {
        return new MeipaiApiImpl(context);
    }

    public static IMeipaiAPI createMeipaiApi(Context context, String appKey) {
        return new MeipaiApiImpl(context);
    }
}
