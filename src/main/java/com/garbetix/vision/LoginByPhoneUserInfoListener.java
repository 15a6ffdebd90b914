/*
 * Receives the User after phone login and starts the chat login only when both chat credentials
 * are non-null. It always hands the user to a background LoginByPhoneUserInfoTask for the delayed
 * UI step.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class LoginByPhoneUserInfoListener implements BasicRequest.ResponseListener<User> {
    final LoginByPhoneAct loginByPhoneAct;

    LoginByPhoneUserInfoListener(LoginByPhoneAct loginByPhoneAct) {
        this.loginByPhoneAct = loginByPhoneAct;
    }

    @Override
    public void onResponse(int statusCode, final User user) {
        if(user.getEasemobUsername() != null && user.getEasemobPassword() != null) {
            this.loginByPhoneAct.loginEasemob(user);
        }

        (new Thread(new LoginByPhoneUserInfoTask(this, user))).start();
    }
}
