/*
 * Certifies a phone number from the profile editor. The flow types the number, solves the image
 * captcha by reading its answer from the server, and types the SMS code the server recorded. After
 * submitting, the test checks the result on both sides: the server's user info reports the user
 * certified, and the app's cached user is marked verified.
 */
package com.valtetor.toys52.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.valtetor.toys52.R;
import com.valtetor.toys52.data.DataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Certification from the profile editor: phone → image captcha → SMS code → certify → the user reloaded. */
public class UserVerifiedTest extends AccountTest {

    @Test
    public void phoneIsCertifiedWithCaptchaAndSmsCode() throws Exception {
        String token = register("13766660001", "secret1");
        openEditUserInfo(token);
        host.click(R.id.con_verified);
        host.runUntilShown("UserVerifiedActivity", 2000);
        type(R.id.et_userTelNo, "13766660001");
        host.click(R.id.bt_check_code);
        host.runUntilShown("ImgVertifyCodeDialogFragment", 2000);
        // The captcha exists on the server only after the dialog has requested it, so the test
        // waits for it before reading it.
        until("the captcha fetched", () -> server.captcha("13766660001") != null, 5000);
        type(R.id.et_vertify_code, server.captcha("13766660001"));
        host.click(R.id.tv_ok);
        await("UserVerifiedActivity");
        type(R.id.et_check_code, server.smsCode("13766660001"));
        host.click(R.id.bt_verified);
        await("EditUserInfoActivity");
        assertEquals(host.top().getString(R.string.verified_success), ShadowToast.getTextOfLatestToast());
        // The certified flag is read straight from the API, not from the screen.
        JsonObject certified = data(get(token, "v3/auth/userinfo")).getAsJsonObject("certified");
        assertTrue(certified.get("isCertified").getAsBoolean());
        assertTrue(DataCenter.Companion.getInstance().getUserInfo().isVerified()); // commenting and publishing open up
    }
}
