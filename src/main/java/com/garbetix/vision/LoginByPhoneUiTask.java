/*
 * Performs the last step of phone login on the UI thread, posted by LoginByPhoneUserInfoTask. It
 * stops the loading animation, then stores the user and the phone number as converted by
 * AppUtils.revertPhoneNum. It posts the raw phone text, the login event and the video-count event
 * on EventBus, shows a toast and initializes push.
 */
package com.garbetix.vision;

import android.app.Activity;

import com.garbetix.vision.push.XiaoMiPush;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;

import de.greenrobot.event.EventBus;

class LoginByPhoneUiTask implements Runnable {
    final LoginByPhoneUserInfoTask task;

    LoginByPhoneUiTask(LoginByPhoneUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.listener.loginByPhoneAct.showLoadingGif(false);
        UserPreference.saveUser(this.task.listener.loginByPhoneAct.getApplicationContext(), this.task.user);
        UserPreference.saveUserPhoneNum(this.task.listener.loginByPhoneAct, "userCellPhone", AppUtils.revertPhoneNum(this.task.listener.loginByPhoneAct.cellphoneInput.getText().toString()));
        EventBus.getDefault().post(this.task.listener.loginByPhoneAct.cellphoneInput.getText().toString());
        EventBus.getDefault().post("action_login");
        EventBus.getDefault().post("userJouneryVideoCount");
        AppUtils.showToast(this.task.listener.loginByPhoneAct.getApplicationContext(), R.string.login_success);
        // RESULT_OK must be set before finish so LoginAct.onActivityResult sees it and closes
        // itself.
        this.task.listener.loginByPhoneAct.setResult(Activity.RESULT_OK);
        XiaoMiPush.getInstance(this.task.listener.loginByPhoneAct.getApplicationContext()).init(true, true);
        this.task.listener.loginByPhoneAct.finish();

    }
}
