/*
 * Drives sign-up and password reset through the app's screens against the test server, proving
 * each result by logging in afterwards. smsCode is the step both tests share: it enters the phone
 * number, solves the image captcha by reading its answer back from the server, then types the SMS
 * code the server recorded. It must be called on the screen named by its second argument, because
 * it waits for that screen again once the dialog closes. Each test then enters a password,
 * submits, and lands back on the login screen.
 */
package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valtetor.toys52.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and password reset: phone → image captcha dialog → SMS code → submit. */
public class RegisterTest extends AccountTest {

    /** On a screen with et_userTelNo and bt_check_code: the captcha dialog, then the SMS code typed in et_check_code. */
    private void smsCode(String mobile, String screen) {
        type(R.id.et_userTelNo, mobile);
        host.click(R.id.bt_check_code);
        host.runUntilShown("ImgVertifyCodeDialogFragment", 2000);
        // The captcha exists on the server only after the dialog has requested it, so this poll
        // must come before reading it; typing earlier would enter null.
        until("the captcha fetched", () -> server.captcha(mobile) != null, 5000);
        type(R.id.et_vertify_code, server.captcha(mobile));
        host.click(R.id.tv_ok);
        await(screen); // the dialog closes once the code is sent
        // The SMS code is read only after the dialog has closed, which is when the code was sent.
        type(R.id.et_check_code, server.smsCode(mobile));
    }

    @Test
    public void signUpWithCaptchaAndSmsCodeThenTheAccountLogsIn() throws Exception {
        start(null, "LoginActivity");
        host.click(R.id.tv_register);
        host.runUntilShown("RegisterActivity", 2000);
        host.find(R.id.ll_register_confirm).performClick(); // the protocol, in the browser
        // peekNextStartedActivity reads the browser intent without consuming it.
        Intent browser = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.figurestore.example/protocol.html", browser.getDataString());
        smsCode("13722220001", "RegisterActivity");
        type(R.id.et_pwd, "secret1");
        assertTrue(host.find(R.id.bt_register).isClickable()); // 11-digit phone, 4-digit code, 6+ password
        host.click(R.id.bt_register);
        await("LoginActivity");
        // A login with the new number and password shows the account really exists.
        login("13722220001", "secret1");
    }

    @Test
    public void forgottenPasswordIsResetWithCaptchaAndSmsCode() throws Exception {
        // The account is created through the API, so only the reset itself goes through the
        // screens.
        register("13722220002", "oldpass");
        start(null, "LoginActivity");
        host.click(R.id.tv_forget_pwd);
        host.runUntilShown("ChangePwdActivity", 2000);
        smsCode("13722220002", "ChangePwdActivity");
        type(R.id.et_pwd, "newpass");
        // The reset is submitted from the right-hand button of the title bar, not a form button.
        clickIn(R.id.common_title_bar, R.id.ll_right);
        await("LoginActivity");
        assertEquals(host.top().getString(R.string.pwd_change_success), ShadowToast.getTextOfLatestToast());
        login("13722220002", "newpass");
        // The old password must now be refused, with an error message containing the given text.
        refused(post(null, "v3/auth/login", "username", "13722220002", "password", "oldpass"), "密码");
    }
}
