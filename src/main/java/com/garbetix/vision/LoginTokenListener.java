/*
 * Handles the token returned by phone login. It saves the password, read from the field when the
 * reply arrives, and the token, then asks LoginByPhoneAct.loadUserInfo to fetch the user with that
 * token.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

class LoginTokenListener implements BasicRequest.ResponseListener<OAuthToken> {
    final LoginByPhoneAct activity;

    LoginTokenListener(LoginByPhoneAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, OAuthToken result) {
        UserPreference.saveUserPassWord(this.activity, "password", this.activity.passwordInput.getText().toString());
        UserPreference.saveOAuthToken(this.activity.getApplicationContext(), result);
        this.activity.loadUserInfo(result);
    }
}
