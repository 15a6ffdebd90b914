/*
 * Performs the last UI-thread step of social login: it closes the dialog, saves the user,
 * initializes push and shows the success toast. A user without a mobile number is sent to
 * BindCellPhoneAct instead of having the login event posted. The video-count event is posted and
 * LoginAct finishes either way.
 */
package com.garbetix.vision;

import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

import de.greenrobot.event.EventBus;

class LoginUserInfoUiTask implements Runnable {
    final LoginUserInfoTask task;

    LoginUserInfoUiTask(LoginUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.loginAct.dismissDialog();
        UserPreference.saveUser(this.task.listener.loginAct.getApplicationContext(), this.task.user);
        XiaoMiPush.getInstance(this.task.listener.loginAct.getApplicationContext()).init(true, true);
        AppUtils.showToast(this.task.listener.loginAct.getApplicationContext(), R.string.login_success);
        if(this.task.user.getMobile() == null) {
            BindCellPhoneAct.callMe(this.task.listener.loginAct, true);
        } else {
            EventBus.getDefault().post("action_login");
        }
        EventBus.getDefault().post("userJouneryVideoCount");
        this.task.listener.loginAct.finish();

    }
}
