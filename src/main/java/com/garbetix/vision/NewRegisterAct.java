package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Sign-up by phone: the sign-in screen with its phone sign-up form already open. */
public class NewRegisterAct extends LoginAct {
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, NewRegisterAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginRightNowText.performClick();
    }
}
