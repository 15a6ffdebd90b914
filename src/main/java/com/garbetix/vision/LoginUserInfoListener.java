/*
 * Receives the User after a social login and starts the chat login when both chat credentials
 * exist. It always passes the user to a LoginUserInfoTask thread for the delayed UI step.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.User;
import com.garbetix.vision.volley.BasicRequest;

class LoginUserInfoListener implements BasicRequest.ResponseListener<User> {
    final LoginAct loginAct;

    LoginUserInfoListener(LoginAct loginAct) {
        this.loginAct = loginAct;
    }

    @Override
    public void onResponse(int statusCode, final User user) {
        if(user.getEasemobUsername() != null && user.getEasemobPassword() != null) {
            this.loginAct.loginEasemob(user);
        }

        (new Thread(new LoginUserInfoTask(this, user))).start();
    }
}
