/*
 * Waits one second on its own thread, then posts LoginByPhoneUiTask to the activity's UI thread.
 * If the sleep is interrupted, the UI step is not posted.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.User;

class LoginByPhoneUserInfoTask implements Runnable {
    final LoginByPhoneUserInfoListener listener;
    final User user;

    LoginByPhoneUserInfoTask(LoginByPhoneUserInfoListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            this.listener.loginByPhoneAct.runOnUiThread(new LoginByPhoneUiTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
