package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import com.valtetor.toys52.AppTest;
import com.valtetor.toys52.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valtetor.toys52.bean.responsebean.UserInfoResponseBean;
import com.valtetor.toys52.data.DataCenter;


import org.robolectric.RuntimeEnvironment;

/** The account screens' tests: the app from its launcher (terms agreed before), past the splash. */
public abstract class AccountTest extends AppTest {

    /**
     * Launches the app with the given token (null: logged out), camera and storage granted before,
     * and skips the splash; returns at the given screen.
     */
    protected void start(String token, String screen) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataCenter.Companion.getInstance().setUserAgree(true);
        if (token != null) { // as a login before left them: the token and the user's info
            DataCenter.Companion.getInstance().setToken(token);
            JsonObject me = get(token, "v3/auth/userinfo");
            if (me.get("code").getAsInt() == 200) {
                DataCenter.Companion.getInstance().setUserInfo(new Gson().fromJson(data(me), UserInfoResponseBean.class));
            }
        }
        launch(screen);
    }

    /** Launches the app and skips the splash; returns at the given screen. */
    protected void launch(String screen) {
        host.launch();
        host.runUntilShown("SplashActivity", 3000);
        host.click(R.id.iv_jump);
        host.runUntilShown(screen, 8000);
    }

    /** Logged in with the token, from the Mine tab to the settings. */
    protected void openSettings(String token) throws IOException {
        start(token, "MainActivity");
        host.click(R.id.con_mine);
        host.run(300);
        child(host.find(R.id.mine_item_container), 7).performClick();
        host.runUntilShown("SettingActivity", 3000);
    }

    /** Logged in with the token, from the settings to the profile editor. */
    protected void openEditUserInfo(String token) throws IOException {
        openSettings(token);
        host.click(R.id.con_edit_user_data);
        host.runUntilShown("EditUserInfoActivity", 2000);
    }

    protected void type(int id, String text) {
        ((TextView) host.find(id)).setText(text);
        host.run(600); // the delayed text watchers
    }

    protected String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Taps the view with that id inside the view with the other id (a row or an included bar). */
    protected void clickIn(int parent, int id) {
        host.find(parent).findViewById(id).performClick();
        host.run(16);
    }

    protected static View child(View parent, int index) {
        return ((ViewGroup) parent).getChildAt(index);
    }

    /** Runs until the screen shown now is the given one (it may have been shown before), or fails after 8 s. */
    protected void await(String screen) {
        for (int t = 0; t < 8000 && !screen.equals(last()); t += 100) {
            host.run(100);
        }
        assertEquals(screen, last());
    }

    protected String last() {
        return host.screens().get(host.screens().size() - 1);
    }
}
