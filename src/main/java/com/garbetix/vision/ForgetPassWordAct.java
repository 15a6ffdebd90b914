/*
 * Reuses the phone and SMS-code form of BindCellPhoneAct with the password field shown, and
 * replaces only the submit step: after the code checks in onClick, it checks the new password and
 * posts a password reset. Like the code request, the reset carries the app's Basic client header,
 * not a user token. On success it asks the user to sign in and closes.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.volley.BasicRequest;

/** Sets a new password after the SMS code sent to the account's phone is confirmed. */
public class ForgetPassWordAct extends BindCellPhoneAct {
    public static void callMe(Activity activity) {
        activity.startActivity(new Intent(activity, ForgetPassWordAct.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate has hidden the field, so the field ends up visible.
        passwordInput.setVisibility(View.VISIBLE);
    }

    @Override
    String title() {
        return "找回密码";
    }

    @Override
    void submit(String phone, String code) {
        String password = passwordInput.getText().toString();
        // Checked inside submit, so the phone and code have already passed before the password
        // rule applies.
        if (!AppUtils.isValidPSd(password)) {
            AppUtils.showToast(this, "请设置6位以上的密码(数字、字母)");
            return;
        }
        BasicRequest<Void> request = new BasicRequest<>(Request.Method.POST, APPConstant.resetPasswordUrl, Void.class, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
                showLoadingGif(false);
                AppUtils.showToast(ForgetPassWordAct.this, "密码已重置，请登录");
                finish();
            }
        }, errorListener);
        request.addParam("mobile", phone);
        request.addParam("mobileCode", code);
        // The password goes out hashed by AppUtils.md5Password, as in sign-up.
        request.addParam("password", AppUtils.md5Password(password));
        request.setAuthorization(getBasicOAuth());
        addToRequestQueue(request, "resetPassword");
        showLoadingGif(true);
    }
}
