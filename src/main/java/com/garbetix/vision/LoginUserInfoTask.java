/*
 * Sleeps one second off the main thread, then runs LoginUserInfoUiTask on LoginAct's UI thread. An
 * interrupted sleep skips that step.
 */
package com.garbetix.vision;

import com.garbetix.vision.model.User;

class LoginUserInfoTask implements Runnable {
    final LoginUserInfoListener listener;
    final User user;

    LoginUserInfoTask(LoginUserInfoListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            this.listener.loginAct.runOnUiThread(new LoginUserInfoUiTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
