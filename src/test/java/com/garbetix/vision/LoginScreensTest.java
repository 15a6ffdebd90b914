/*
 * Drives the sign-in and sign-up screens end to end against the server. Each test opens a screen
 * through open, which launches the app first when nothing is on top, then types into fields with
 * type, clicks, and waits with waitFor or until for the next screen or the SMS code. Results are
 * checked on screen (top screen name, latest toast, intent extras) and on the server through call,
 * whose last HTTP code is kept in status. Accounts needed beforehand come from signUp, which
 * registers on the server only, or signIn, which also saves the token and user in UserPreference.
 */
package com.garbetix.vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garbetix.vision.util.AppUtils;

import com.garbetix.vision.util.UserPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign-in and sign-up: LoginAct, LoginByPhoneAct, RegisterAct, NewRegisterAct, ForgetPassWordAct, BindCellPhoneAct. */
public class LoginScreensTest extends VisionTest {

    /**
     * Replaces the whole text of the field; host.find must return a TextView or subclass, or the
     * cast throws.
     */
    void type(int id, String text) {
        ((TextView) host.find(id)).setText(text);
    }

    @Test
    public void phoneSignUpSendsTheCodeThenVerifiesItIntoRegister() throws Exception {
        // LoginAct itself holds the phone sign-up fields (the newregisteract ids), so the code is
        // requested from the first screen.
        open(LoginAct::callMe, "LoginAct");
        type(R.id.newregisteract_input_cellphone, "13700000011");
        host.click(R.id.newregisteract_send_yanzhengma);
        // The code is read from the server, not the device; until polls up to 8000 ms, and the
        // same lookup then supplies the text typed next.
        until("the code sent", () -> server.visionSmsCode("13700000011") != null, 8000);
        type(R.id.newregisteract_input_verifycode, server.visionSmsCode("13700000011"));
        type(R.id.newregisteract_input_password, "secret1");
        host.click(R.id.newregisteract_tv_joinus);
        waitFor("RegisterAct");
        // RegisterAct receives the verified number as its puid extra, the same key the bundle in
        // registerWithNicknameMakesTheAccount passes to RegisterAct.callMe.
        assertEquals("13700000011", host.top().getIntent().getStringExtra("puid"));
    }

    @Test
    public void socialSignInEndsInThePlatformsFailure() {
        open(LoginAct::callMe, "LoginAct");
        host.click(R.id.login_qq);
        host.click(R.id.login_weibo);
        // The first two social buttons get no assertion; the run of 300 lets what they start
        // settle before the third, whose toast is the one checked.
        host.run(300);
        host.click(R.id.login_weixin);
        // The expected toast says the client app is missing, so nothing signs in: LoginAct stays
        // on top and no user is stored.
        assertEquals("尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("LoginAct", top());
        assertFalse(UserPreference.hasUserWithLogin(RuntimeEnvironment.getApplication()));
        // Closing LoginAct leaves GuideWelcomeActivity, the screen open launched under it.
        host.click(R.id.loginact_close);
        waitFor("GuideWelcomeActivity");
    }

    @Test
    public void agreementShowsInWebActWithoutShareUntilItsArrowClosesIt() {
        open(LoginAct::callMe, "LoginAct");
        host.click(R.id.user_agreement);
        waitFor("WebAct");
        assertNull(((AppCompatActivity) host.top()).getSupportActionBar()); // the page's own title bar only
        // The agreement address is built from base, the same root call uses for vision paths, so
        // the last loaded URL must match exactly.
        assertEquals(base + "vision/agreement.html", shadowOf((WebView) host.find(R.id.web_view)).getLastLoadedUrl());
        // assertNotEquals lets both INVISIBLE and GONE pass.
        assertNotEquals(View.VISIBLE, host.find(R.id.btn_share).getVisibility());
        host.click(R.id.include_left);
        waitFor("LoginAct");
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheSignedInTokenFromThePageBridge() throws Exception {
        // signIn stores the token in UserPreference, where the page bridge looks for it.
        signIn("13700000017", "阿明");
        open(a -> WebAct.callMe(a, base + "vision/share/301.html"), "WebAct");
        WebAct page = (WebAct) host.top();
        WebView web = (WebView) host.find(R.id.web_view);
        // Runs the WebViewClient's page-start and page-finish callbacks for the loaded URL; the
        // run of 100 then lets the page bridge react.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        host.run(100);
        assertNull(page.getUserToken()); // a page of another host
        // The second page is on the app's own host; after its callbacks the bridge hands over the
        // same string getTypeAndToken builds, type and token together.
        web.loadUrl("http://www.app.example/protocol.html");
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        host.run(100);
        assertEquals(UserPreference.getTypeAndToken(page), page.getUserToken());
    }

    @Test
    public void phoneLoginSavesTokenAndUserAndClosesLogin() throws Exception {
        // signUp only, so the account exists but the app holds no token until the login screen
        // saves one.
        signUp("13700000012", "阿明");
        open(LoginAct::callMe, "LoginAct");
        host.click(R.id.goto_login_by_phone);
        waitFor("LoginByPhoneAct");
        type(R.id.loginact_input_cellphone, "13700000012");
        type(R.id.loginact_input_password, "secret1");
        host.click(R.id.tv_loginact_login);
        // A successful phone login closes both login screens, leaving GuideWelcomeActivity on top.
        waitFor("GuideWelcomeActivity");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("阿明", UserPreference.getUser(RuntimeEnvironment.getApplication()).getName());
        // The saved type-and-token string is sent as the Authorization header, so status 200
        // proves the stored token works on the server.
        call("GET", "users/me", UserPreference.getTypeAndToken(RuntimeEnvironment.getApplication()));
        assertEquals(200, status);
    }

    @Test
    public void registerWithNicknameMakesTheAccount() throws Exception {
        // These are signUp's first two steps over HTTP, so the number is verified before
        // RegisterAct sees it; only the screen's submit creates the account.
        call("POST", "mobileCodes", CLIENT, "mobile", "13700000013");
        call("POST", "mobileCodes/verify", CLIENT, "mobile", "13700000013", "mobileCode", server.visionSmsCode("13700000013"));
        Bundle b = new Bundle();
        b.putString("type", "phone");
        b.putString("puid", "13700000013");
        b.putString("password", "secret1");
        open(a -> RegisterAct.callMe(a, b, null), "RegisterAct");
        // On this screen et_phone takes the nickname.
        type(R.id.et_phone, "小林");
        host.click(R.id.tv_submit);
        waitFor("LoginAct");
        assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
        // Logging in with PW, md5Password of secret1, shows the account got the password in that
        // hashed form from the plain one in the bundle.
        call("POST", "oauth/token", CLIENT, "grant_type", "password", "username", "13700000013", "password", PW);
        assertEquals(200, status);
    }

    @Test
    public void joinFromPhoneLoginOpensTheSignUpForm() {
        open(LoginByPhoneAct::callMe, "LoginByPhoneAct");
        host.click(R.id.newregisteract_tv_joinus_usephone);
        waitFor("NewRegisterAct");
        assertTrue(host.find(R.id.login_right_now).isSelected());
        // A height above zero needs a layout pass, which the run inside waitFor allows.
        assertTrue(host.find(R.id.lay_login).getHeight() > 0);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        signUp("13700000014", "阿亮");
        open(LoginByPhoneAct::callMe, "LoginByPhoneAct");
        host.click(R.id.goto_find_psd);
        waitFor("ForgetPassWordAct");
        type(R.id.et_phone, "13700000014");
        host.click(R.id.tv_send_code);
        until("the code sent", () -> server.visionSmsCode("13700000014") != null, 8000);
        type(R.id.et_code, server.visionSmsCode("13700000014"));
        type(R.id.et_password, "newpass2");
        host.click(R.id.tv_submit);
        waitFor("LoginByPhoneAct");
        assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());
        // The new password must work in its md5Password form, the same form signUp uses for PW.
        call("POST", "oauth/token", CLIENT, "grant_type", "password", "username", "13700000014", "password", AppUtils.md5Password("newpass2"));
        assertEquals(200, status);
    }

    @Test
    public void bindPhoneSetsTheAccountsMobile() throws Exception {
        // The returned Authorization is kept for the server check at the end, since the screen
        // changes the same account.
        String auth = signIn("13700000015", "阿华");
        open(a -> BindCellPhoneAct.callMe(a, true), "BindCellPhoneAct");
        type(R.id.et_phone, "13700000016");
        host.click(R.id.tv_send_code);
        until("the code sent", () -> server.visionSmsCode("13700000016") != null, 8000);
        type(R.id.et_code, server.visionSmsCode("13700000016"));
        host.click(R.id.tv_submit);
        waitFor("GuideWelcomeActivity");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // users/me with the first account's token now shows the second number as its mobile.
        assertEquals("13700000016", call("GET", "users/me", auth).get("mobile").getAsString());
    }
}
